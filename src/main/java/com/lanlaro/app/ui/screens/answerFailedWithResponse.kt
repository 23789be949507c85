/*
 * Records the failed response's status as the call error, for example "Failed to answer (HTTP
 * 500)", then marks the call ended, unless callbackAlive is already false.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Response

suspend fun answerFailedWithResponse(
    callbackAlive: AtomicBoolean,
    resp: Response<*>,
    error: MutableState<String?>,
    ended: MutableState<Boolean>,
    callState: MutableState<CallState>
) {
    if (!callbackAlive.get()) return
    error.value = "Failed to answer (HTTP ${resp.code()})"
    markEnded(ended)
    callState.value = CallState.ENDED
}
