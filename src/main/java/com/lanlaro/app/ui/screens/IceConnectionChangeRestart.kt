/*
 * Handles the ICE link coming back: any pending restart job is cancelled, the attempt count goes
 * back to zero and the call shows CONNECTED, all skipped once callbacks stop.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job

internal fun onIceConnectionChange_Restart(
    callbackAlive: AtomicBoolean,
    iceRestartJob: MutableState<Job?>,
    iceRestartAttempts: MutableIntState,
    callState: MutableState<CallState>
) {
    if (!callbackAlive.get()) return
    iceRestartJob.value?.cancel()
    iceRestartAttempts.intValue = 0
    if (callState.value != CallState.CONNECTED) callState.value = CallState.CONNECTED
}
