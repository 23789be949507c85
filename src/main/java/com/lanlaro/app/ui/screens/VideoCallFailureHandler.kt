/*
 * Failure callback for a video call that shows an error and moves the call to ENDED.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState

import java.util.concurrent.atomic.AtomicBoolean

internal class VideoCallFailureHandler(
    private val callbackAlive: AtomicBoolean,
    private val errorState: MutableState<String?>,
    private val endedState: MutableState<Boolean>,
    private val callState: MutableState<VideoCallState>,
    private val fallbackMessage: String,
) : (String?) -> Unit {
    override fun invoke(message: String?) {
        // Late callbacks after callbackAlive is cleared leave all state untouched.
        if (!callbackAlive.get()) return
        // A null message shows fallbackMessage instead.
        errorState.value = message ?: fallbackMessage
        markEnded(endedState); callState.value = VideoCallState.ENDED
    }
}
