/*
 * On the main dispatcher, and only while callbackAlive is true, cancels any pending ICE restart
 * job, resets the restart counter and moves the call to CONNECTED.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job

/**
 * Update UI when ICE connects.
 */
internal suspend fun markIceConnected(
    callbackAlive: AtomicBoolean,
    iceRestartJob: MutableState<Job?>,
    iceRestartAttempts: MutableIntState,
    callState: MutableState<VideoCallState>,
) = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
    if (!callbackAlive.get()) return@withContext
    // Cancel any pending ICE restart and reset attempts
    iceRestartJob.value?.cancel()
    // After this reset, the next incrementIceRestartAttempts call brings the counter to 1.
    iceRestartAttempts.intValue = 0
    if (callState.value != VideoCallState.CONNECTED) {
        callState.value = VideoCallState.CONNECTED
    }
}
