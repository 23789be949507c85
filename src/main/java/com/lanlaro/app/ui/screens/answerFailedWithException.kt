/*
 * Records the exception's message as the call error, or a fixed text when the message is null,
 * then marks the call ended.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicBoolean

suspend fun answerFailedWithException(
    callbackAlive: AtomicBoolean,
    e: Exception,
    error: MutableState<String?>,
    ended: MutableState<Boolean>,
    callState: MutableState<CallState>
) {
    if (!callbackAlive.get()) return
    error.value = e.message ?: "Failed to answer"
    markEnded(ended)
    callState.value = CallState.ENDED
}
