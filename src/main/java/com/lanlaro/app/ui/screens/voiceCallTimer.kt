/*
 * Adds one to duration after each second until the given scope is cancelled. It returns at once
 * unless the state is CONNECTED at the moment of the call.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Timer loop — started only when CONNECTED. */
suspend fun voiceCallTimer(
    scope: CoroutineScope,
    callState: MutableState<CallState>,
    duration: MutableIntState
) {
    if (callState.value != CallState.CONNECTED) return
    while (scope.isActive) {
        delay(1000)
        duration.intValue += 1
    }
}
