/*
 * Receives the answer SDP produced by createAnswer, applies it as the local description and sends
 * it to the server for the incoming call. classId selects the path. 0 posts it through
 * ApiClient.chatApi.answerCall and handles failures here. Any other value hands off to
 * voiceAnswerIncomingCall. Both paths do nothing once callbackAlive is false or when no
 * description is given.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.CallAnswerRequest
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

class AnswerIncomingSdpCallback(
    private val classId: Int,
    private val callbackAlive: AtomicBoolean,
    private val pc: PeerConnection,
    private val scope: CoroutineScope,
    private val incomingCallId: String,
    private val error: MutableState<String?>,
    private val ended: MutableState<Boolean>,
    private val callState: MutableState<VideoCallState>,
) : (SessionDescription?) -> Unit {
    override fun invoke(p1: SessionDescription?) {
        when (classId) {
            0 -> {
                if (!callbackAlive.get()) return
                if (p1 == null) return
                // setLocalDescription runs asynchronously, and the upload below does not wait for
                // its result.
                pc.setLocalDescription(sdpObserver(), p1)
                // The network request runs on the IO dispatcher to keep it off the main thread.
                scope.launch(Dispatchers.IO) {
                    // Checked again because the call may be torn down between launch and
                    // execution.
                    if (!callbackAlive.get()) return@launch
                    try {
                        val payload = CallAnswerRequest(sdp = p1.description)
                        val resp = ApiClient.chatApi.answerCall(incomingCallId, payload)
                        if (!resp.isSuccessful) {
                            // Reading the error body can throw; the empty fallback still lets the
                            // 409 check run and simply fail to match.
                            val body = try { resp.errorBody()?.string() ?: "" } catch (_: Exception) { "" }
                            // The call was already answered elsewhere
                            if (resp.code() == 409 && (body.contains("current: active") || body.contains("\"status\":\"active\""))) return@launch
                            // Compose state is updated on the main thread.
                            withContext(Dispatchers.Main) {
                                handleAnswerFailure(callbackAlive, resp, error, ended, callState)
                            }
                        }
                    } catch (e: Exception) {
                        withContext(Dispatchers.Main) {
                            // A late network error after teardown leaves error and callState
                            // untouched.
                            if (!callbackAlive.get()) return@withContext
                            error.value = e.message ?: "Failed to answer"
                            markEnded(ended)
                            callState.value = VideoCallState.ENDED
                        }
                    }
                }
            }
            else -> {
                if (!callbackAlive.get()) return
                if (p1 == null) return
                // Same local-description step as branch 0. Only the upload is delegated.
                pc.setLocalDescription(sdpObserver(), p1)
                scope.launch(Dispatchers.IO) {
                    voiceAnswerIncomingCall(callbackAlive, p1, incomingCallId, error, ended, callState)
                }
            }
        }
    }
}
