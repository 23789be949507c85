/*
 * Handles the local offer of an outgoing video call. It sets the offer on the peer connection,
 * then posts it to the server to start the call. On success it stores the returned call id and
 * sends the ICE candidates that were queued before that id existed. A server or network failure
 * sets an error message and marks the call ended. callbackAlive is checked around each network
 * step so that no state is written once it is cleared.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.CallInitiateRequest
import com.lanlaro.app.data.model.IceCandidateRequest

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

internal class VideoCallSdpHandler(
    private val callbackAlive: AtomicBoolean,
    private val pc: PeerConnection,
    private val scope: CoroutineScope,
    private val calleeId: String,
    private val outboundIceQueue: ConcurrentLinkedQueue<IceCandidate>,
    private val callIdState: MutableState<String?>,
    private val errorState: MutableState<String?>,
    private val endedState: MutableState<Boolean>,
    private val callState: MutableState<VideoCallState>,
) : (SessionDescription?) -> Unit {
    override fun invoke(description: SessionDescription?) {
        // Nothing is sent once callbackAlive is cleared or when no description arrived.
        if (!callbackAlive.get() || description == null) return
        // setLocalDescription is not awaited, so the request below may start before the local
        // description is applied.
        pc.setLocalDescription(sdpObserver(), description)
        // The request and every state write below run on an IO thread.
        scope.launch(Dispatchers.IO) {
            try {
                if (!callbackAlive.get()) return@launch
                val r = ApiClient.chatApi.initiateCall(
                    CallInitiateRequest(calleeId, "video", description.description),
                )
                // This is rechecked after the request returns, because the flag may have been
                // cleared while it was in flight.
                if (!callbackAlive.get()) return@launch
                // Success needs both an HTTP 2xx and ok == true in the body; the non-null
                // assertions below then require data to be present.
                if (r.isSuccessful && r.body()?.ok == true) {
                    val data = r.body()!!.data!!
                    callIdState.value = data.callId
                    // Send the ICE candidates queued while the call id was not yet known
                    var queued = outboundIceQueue.poll()
                    // Polling until null also picks up candidates added during the loop. Each one
                    // is sent on its own, and a failed send is dropped without retry.
                    while (queued != null) {
                        try {
                            ApiClient.chatApi.sendIceCandidate(
                                data.callId,
                                IceCandidateRequest(
                                    candidate = queued.sdp,
                                    sdpMid = queued.sdpMid,
                                    sdpMlineIndex = queued.sdpMLineIndex,
                                ),
                            )
                        } catch (_: Exception) {}
                        queued = outboundIceQueue.poll()
                    }
                } else {
                    // Reads error.message from a JSON error body, e.g.
                    // {"error":{"message":"Busy"}} shows Busy. A missing body, non-JSON text or a
                    // missing field falls back to Call failed.
                    errorState.value = r.errorBody()?.string()?.let { body ->
                        try {
                            Gson().fromJson(body, JsonObject::class.java)?.getAsJsonObject("error")?.get("message")?.asString
                        } catch (_: Exception) { null }
                    } ?: "Call failed"
                    markEnded(endedState); callState.value = VideoCallState.ENDED
                }
            } catch (e: Exception) {
                // Exceptions after callbackAlive is cleared are dropped silently; otherwise their
                // message, or Call failed, is shown and the call ends.
                if (!callbackAlive.get()) return@launch
                errorState.value = e.message ?: "Call failed"
                markEnded(endedState); callState.value = VideoCallState.ENDED
            }
        }
    }
}
