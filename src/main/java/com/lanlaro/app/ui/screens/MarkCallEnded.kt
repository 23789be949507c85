/*
 * On the main dispatcher, and only while callbackAlive is true, switches the call state to ENDED.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Mark call as ended and update UI state.
 */
internal suspend fun markCallEnded(
    callbackAlive: AtomicBoolean,
    ended: MutableState<Boolean>,
    callState: MutableState<VideoCallState>,
) = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
    if (!callbackAlive.get()) return@withContext
    // The ended flag makes repeated calls no-ops, so ENDED is written only once.
    if (!ended.value) {
        ended.value = true
        callState.value = VideoCallState.ENDED
    }
}
