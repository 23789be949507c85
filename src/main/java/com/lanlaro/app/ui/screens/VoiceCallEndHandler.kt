/*
 * Tap handler that ignores the tap offset and ends the voice call through
 * voiceCallScreenEndCallAction. It forwards the liveness flag, the error, ended and call state
 * holders, and the end reason it was built with.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

import java.util.concurrent.atomic.AtomicBoolean

internal class VoiceCallEndHandler(
    private val callbackAlive: AtomicBoolean,
    private val errorState: MutableState<String?>,
    private val endedState: MutableState<Boolean>,
    private val callState: MutableState<CallState>,
    private val reason: String,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        voiceCallScreenEndCallAction(callbackAlive, errorState, endedState, callState, reason)
    }
}
