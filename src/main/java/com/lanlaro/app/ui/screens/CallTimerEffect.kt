/*
 * Counts the seconds of a connected call into shared state, adding one after each full second
 * until the scope is cancelled; in any other state it returns at once.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

private suspend fun runCallTimer(
    scope: CoroutineScope,
    callState: State<VideoCallState>,
    callDurationSeconds: MutableIntState
) {
    if (callState.value == VideoCallState.CONNECTED) {
        while (scope.isActive) {
            delay(1000)
            callDurationSeconds.intValue++
        }
    }
}
