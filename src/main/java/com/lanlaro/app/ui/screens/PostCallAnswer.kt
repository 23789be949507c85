/*
 * Sends the callee's SDP answer for an incoming call. Failures are passed to one of two handlers
 * on the main dispatcher, which record an error and end the call. A 409 whose body reports the
 * call as already active returns without touching any state.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.CallAnswerRequest
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.webrtc.SessionDescription

/**
 * Callee path — sends the local SDP answer for the incoming call.
 * A 409 saying the call is already active is treated as success.
 */
suspend fun answerIncomingCall(
    callbackAlive: AtomicBoolean,
    sdp: SessionDescription, incomingCallId: String,
    error: MutableState<String?>,
    ended: MutableState<Boolean>,
    callState: MutableState<CallState>
) {
    if (!callbackAlive.get()) return
    try {
        val resp = ApiClient.chatApi.answerCall(
            incomingCallId, CallAnswerRequest(sdp.description)
        )
        if (!resp.isSuccessful) {
            // If reading the error body throws or yields null, it becomes an empty string, so the
            // 409 check below simply does not match.
            val errBody = try { resp.errorBody()?.string() ?: "" } catch (_: Exception) { "" }
            if (resp.code() == 409 && (errBody.contains("current: active") ||
                    errBody.contains("\"status\":\"active\"")
                )
            ) {
                return
            }
            // State is written on Main, and the handler rechecks callbackAlive because the request
            // may finish after the caller has gone.
            withContext(Dispatchers.Main) {
                answerFailedWithResponse(callbackAlive, resp, error, ended, callState)
            }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            answerFailedWithException(callbackAlive, e, error, ended, callState)
        }
    }
}
