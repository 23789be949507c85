/*
 * Disables placement animation, waits 700 ms, then re-enables it.
 */
package com.lanlaro.app.ui.screens.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun resetPlacementAnimation(placementAnimationEnabled: MutableState<Boolean>) {
    placementAnimationEnabled.value = false
    // If cancelled during this wait, the flag stays false.
    delay(700L)
    placementAnimationEnabled.value = true
}
