/*
 * Places an outgoing voice call by sending the local SDP offer to the server, storing the returned
 * call id, and then uploading any outbound ICE candidates queued so far. On a failed response or
 * an exception it sets an error message, marks the call ended and sets the ENDED state.
 * callbackAlive is checked before and after the request, so results that arrive after it is
 * cleared are dropped.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.CallInitiateRequest
import com.lanlaro.app.data.model.CallInitiateResponse
import com.lanlaro.app.data.model.IceCandidateRequest

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

/**
 * Sends an outgoing voice call offer to the server and then forwards
 * the queued outbound ICE candidates for the new call.
 */
class VoiceCallInitiator(
    private val calleeId: String,
    private val sdp: SessionDescription,
    private val callIdState: MutableState<String?>,
    private val errorState: MutableState<String?>,
    private val callStateState: MutableState<CallState>,
    private val endedState: MutableState<Boolean>,
    private val callbackAlive: AtomicBoolean,
    private val outboundIceQueue: ConcurrentLinkedQueue<IceCandidate>
) {
    suspend fun run() {
        if (!callbackAlive.get()) return
        try {
            val request = CallInitiateRequest(
                calleeId = calleeId,
                type = "voice",
                offerSdp = sdp.description
            )
            val response = ApiClient.chatApi.initiateCall(request)
            if (!callbackAlive.get()) return
            if (response.isSuccessful) {
                val wrapper = response.body()
                if (wrapper?.ok == true) {
                    val data = wrapper.data!!
                    // The call id is published before the candidates are uploaded, so other code
                    // that reads callIdState can start before the uploads finish.
                    callIdState.value = data.callId
                    sendCandidates(data)
                    return
                }
            }
            // Both HTTP errors and responses that are not ok reach here; a body like
            // {"error":{"message":"Busy"}} gives "Busy", and anything unparsable gives "Call
            // failed".
            val errorBody = response.errorBody()?.string()
            var msg: String? = null
            try {
                if (errorBody != null) {
                    val jsonObj = Gson().fromJson(errorBody, JsonObject::class.java)
                    val errorObj = jsonObj?.getAsJsonObject("error")
                    msg = errorObj?.get("message")?.asString
                }
            } catch (e: Exception) {
                // fallback to generic
            }
            errorState.value = msg ?: "Call failed"
            endedState.value = true
            callStateState.value = CallState.ENDED
        } catch (e: Exception) {
            // Exceptions after callbackAlive is cleared leave the shared state untouched.
            if (!callbackAlive.get()) return
            errorState.value = e.message ?: "Call failed"
            endedState.value = true
            callStateState.value = CallState.ENDED
        }
    }

    private suspend fun sendCandidates(response: CallInitiateResponse) {
        while (true) {
            // The queue is drained until empty, so candidates added after the drain finishes are
            // not sent by this method.
            val candidate = outboundIceQueue.poll() ?: break
            try {
                ApiClient.chatApi.sendIceCandidate(
                    response.callId,
                    IceCandidateRequest(
                        candidate = candidate.sdp,
                        sdpMid = candidate.sdpMid,
                        sdpMlineIndex = candidate.sdpMLineIndex
                    )
                )
            } catch (e: Exception) {
                // A failed candidate upload does not stop the rest
            }
        }
    }
}
