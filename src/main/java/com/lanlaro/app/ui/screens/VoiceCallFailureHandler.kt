/*
 * Failure callback for a voice call that shows an error and moves the call to ENDED.
 */
package com.lanlaro.app.ui.screens

import android.util.Log

import androidx.compose.runtime.MutableState

import java.util.concurrent.atomic.AtomicBoolean

internal class VoiceCallFailureHandler(
    private val callbackAlive: AtomicBoolean,
    private val errorState: MutableState<String?>,
    private val endedState: MutableState<Boolean>,
    private val callState: MutableState<CallState>,
    private val fallbackMessage: String,
    private val logPrefix: String?,
) : (String?) -> Unit {
    override fun invoke(message: String?) {
        // Late callbacks after callbackAlive is cleared leave all state untouched.
        if (!callbackAlive.get()) return
        // The raw message is logged even when null, e.g. prefix "ICE: " with a null message logs
        // "ICE: null"; the fallback applies only to the displayed text.
        if (logPrefix != null) Log.e("VoiceCallScreen", logPrefix + message)
        errorState.value = message ?: fallbackMessage
        markEnded(endedState); callState.value = CallState.ENDED
    }
}
