/*
 * Polls the server's event feed with a one-second pause between requests and feeds call signalling
 * into a WebRTC PeerConnection. Each batch is read after the last stored event id and handled by
 * type. ICE candidates are added, or queued until a remote description exists. Offers get an
 * answer through CreateAnswerCallback, answers become the remote description, and call_ended sets
 * the shared ended flag and call state. Polling stops once the coroutine is cancelled, the call
 * ends or callbackAlive turns false, and SDP text is rewritten to CRLF before WebRTC sees it.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.CallEndedSignal
import com.lanlaro.app.data.api.ApiClient
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription
import retrofit2.Response

/** Brings all line endings to CRLF and makes sure the SDP ends with one. */
private fun String.normalizeSdpLineEndingsForWebRtc(): String {
    // CRLF and lone CR collapse to LF first so the last pass doesn't double them: "a\r\nb\rc"
    // becomes "a\r\nb\r\nc".
    val normalized = replace("\r\n", "\n").replace("\r", "\n").replace("\n", "\r\n")
    return if (normalized.endsWith("\r\n")) normalized else normalized + "\r\n"
}

private suspend fun CoroutineScope.pollCallEvents(
    scope: CoroutineScope,
    callbackAlive: AtomicBoolean,
    iceCandidateQueue: ConcurrentLinkedQueue<IceCandidate>,
    callId: MutableState<String?>,
    ended: MutableState<Boolean>,
    lastEventIdState: MutableLongState,
    peerConnection: MutableState<PeerConnection?>,
    callState: MutableState<VideoCallState>,
) {
    // The id is read once, and every event is matched against it for the whole loop.
    val cid = callId.value ?: return
    if (isEnded(ended)) return
    while (isActive && !isEnded(ended) && !ended.value && callbackAlive.get()) {
        val pollResult = try {
            withContext(Dispatchers.IO) {
                // A stored id of 0 counts as none, so null is sent.
                ApiClient.eventsApi.pollEvents(
                    lastEventId = if (lastEventIdState.longValue > 0) lastEventIdState.longValue.toString() else null,
                )
            }
        } catch (_: Exception) {
            // Any request failure yields null, which skips this round until after the delay.
            null
        }
        try {
            // If the call ended during the request, the response is dropped without applying
            // anything.
            if (pollResult != null && isEnded(ended)) return
            if (pollResult?.isSuccessful == true && pollResult.body()?.ok == true) {
                val data = pollResult.body()!!.data!!
                // The cursor advances before the events are handled, so a batch that fails midway
                // is not fetched again.
                data.lastEventId?.let { lastEventIdState.longValue = it.toLong() }
                data.events.forEach { layer ->
                    if (isEnded(ended)) return@forEach
                    // return@forEach skips only one event, and later events are still checked
                    // against these flags.
                    if (!callbackAlive.get()) return@forEach
                    val payload = layer.data ?: return@forEach
                    when (layer.type) {
                        "ice_candidate" -> {
                            val callIdVal = payload.get("call_id")?.asString
                            // A missing call_id reads as null and never matches cid.
                            if (callIdVal != cid) return@forEach
                            val sdp = payload.get("candidate")?.asString
                                ?: return@forEach
                            // Absent or JSON-null fields default to an empty mid and index 0.
                            val sdpMid = payload.get("sdp_mid")?.takeIf { !it.isJsonNull }?.asString ?: ""
                            val sdpMLineIndex = payload.get("sdp_mline_index")?.takeIf { !it.isJsonNull }?.asInt ?: 0
                            val candidate = IceCandidate(sdpMid, sdpMLineIndex, sdp)
                            val pc = peerConnection.value
                            // Candidates need a remote description first, so early ones wait in
                            // the queue that the call_answered branch hands to
                            // IceCandidateFlusher.
                            if (pc?.remoteDescription != null) {
                                pc.addIceCandidate(candidate)
                            } else {
                                iceCandidateQueue.add(candidate)
                            }
                        }
                        "call_renegotiate" -> {
                            if (payload.get("call_id")?.asString != cid) return@forEach
                            val offerSdp = payload.get("offer_sdp")?.asString ?: return@forEach
                            val pc = peerConnection.value ?: return@forEach
                            // The offer is applied first, and CreateAnswerCallback then creates
                            // and sends the answer.
                            pc.setRemoteDescription(
                                sdpObserver(CreateAnswerCallback(pc, scope, cid)),
                                SessionDescription(
                                    SessionDescription.Type.OFFER,
                                    offerSdp.normalizeSdpLineEndingsForWebRtc(),
                                ),
                            )
                        }
                        "call_renegotiate_answer" -> {
                            if (payload.get("call_id")?.asString != cid) return@forEach
                            val answerSdp = payload.get("answer_sdp")?.asString ?: return@forEach
                            val pc = peerConnection.value ?: return@forEach
                            pc.setRemoteDescription(
                                sdpObserver(),
                                SessionDescription(
                                    SessionDescription.Type.ANSWER,
                                    answerSdp.normalizeSdpLineEndingsForWebRtc(),
                                ),
                            )
                        }
                        "call_answered" -> {
                            if (payload.get("call_id")?.asString != cid) return@forEach
                            val answerSdp = payload.get("answer_sdp")?.asString ?: return@forEach
                            if (peerConnection.value == null) return@forEach
                            val pc = peerConnection.value!!
                            // Once this first answer is applied, IceCandidateFlusher is given the
                            // queue of early candidates.
                            pc.setRemoteDescription(
                                sdpObserver(IceCandidateFlusher(pc, iceCandidateQueue)),
                                SessionDescription(
                                    SessionDescription.Type.ANSWER,
                                    answerSdp.normalizeSdpLineEndingsForWebRtc(),
                                ),
                            )
                        }
                        "call_ended" -> {
                            val endedCallId = payload.get("call_id")?.asString
                            // CallEndedSignal records every call_ended, including those carrying
                            // other calls' ids.
                            CallEndedSignal.markEnded(endedCallId)
                            // Only the polled call changes local state, and only once.
                            if (endedCallId == cid && !isEnded(ended)) {
                                markEnded(ended)
                                callState.value = VideoCallState.ENDED
                            }
                        }
                    }
                }
            }
        } catch (_: Exception) {
            // A failing event aborts the current batch; polling goes on after the delay
        }
        // The pause follows every round, failed or not, so requests are at least a second apart.
        delay(1000)
    }
}

/**
 * Ends the call after a failed answer request and shows its status: a 500 response sets "Failed to
 * answer (HTTP 500)" along with the ended flag and ENDED state.
 */
private fun reportAnswerFailure(
    callbackAlive: AtomicBoolean,
    resp: Response<*>,
    errorState: MutableState<String?>,
    ended: MutableState<Boolean>,
    callState: MutableState<VideoCallState>,
) {
    if (!callbackAlive.get()) return
    errorState.value = "Failed to answer (HTTP ${resp.code()})"
    markEnded(ended)
    callState.value = VideoCallState.ENDED
}
