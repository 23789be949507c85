package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** Drives the "peer is offline" banner. Coming back online clears it at
 *  once; going offline only shows it if the peer is still offline after
 *  2.5 seconds. */
suspend fun chatScreenOfflineCheck(
    rawOffline: MutableState<Boolean>,
    isOffline: MutableState<Boolean>,
) {
    if (!rawOffline.value) {
        isOffline.value = false
        return
    }
    // Re-read after the wait, so a peer that reconnected during the delay never gets the banner.
    delay(2500L)
    if (rawOffline.value) isOffline.value = true
}
