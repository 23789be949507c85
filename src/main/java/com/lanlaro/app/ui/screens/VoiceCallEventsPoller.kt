/*
 * Polls the server for events about one call and applies them to the shared WebRTC peer connection
 * and the Compose call state. run loops once a second, moves the event cursor forward, and passes
 * each event to handleEvent, which ignores events for other call ids. ICE candidates that arrive
 * before a remote description exists go into the shared queue, and IceCandidateFlusher is invoked
 * once an answer has been set. The loop stops when endedState becomes true, callbackAlive is
 * cleared or the coroutine is cancelled, so callIdState must be set before run is called.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.lanlaro.app.data.CallEndedSignal
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.RenegotiateAnswerRequest

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

/**
 * Handles polling of call events from the server.
 */
class VoiceCallEventsPoller(
    private val scope: CoroutineScope,
    private val callIdState: MutableState<String?>,
    private val lastEventIdState: MutableLongState,
    private val callbackAlive: AtomicBoolean,
    private val peerConnectionState: MutableState<PeerConnection?>,
    private val iceCandidateQueue: ConcurrentLinkedQueue<IceCandidate>,
    private val callStateState: MutableState<CallState>,
    private val endedState: MutableState<Boolean>
) {
    suspend fun run() {
        // The call id is read once, so later changes to callIdState do not change which events are
        // accepted; with no id, run returns without polling.
        val callId = callIdState.value ?: return
        if (!endedState.value) {
            while (currentCoroutineContext().isActive) {
                if (endedState.value || !callbackAlive.get()) break
                try {
                    // The network call runs on the IO dispatcher and sends the current cursor
                    // value.
                    val result = withContext(Dispatchers.IO) {
                        ApiClient.chatApi.getEvents(lastEventIdState.longValue)
                    }
                    // The call may have ended while the request was suspended, so its result is
                    // dropped instead of applied.
                    if (endedState.value) return
                    if (result.isSuccessful) {
                        val wrapper = result.body()
                        // Throwing sends responses that are not ok or have no data down the same
                        // catch-and-retry path as network errors.
                        if (wrapper?.ok != true) throw IllegalStateException()
                        val data = wrapper.data
                        if (data == null) throw IllegalStateException()
                        val eventsData = data
                        // The cursor advances before any event is handled, so an event whose
                        // handling throws is not fetched again on the next poll.
                        eventsData.lastEventId?.let { lastEventIdState.longValue = it.toLong() }
                        for (event in eventsData.events) {
                            if (endedState.value || !callbackAlive.get()) break
                            val eventData = event.data ?: continue
                            handleEvent(event.type, eventData, callId)
                        }
                    } else {
                        throw IllegalStateException()
                    }
                } catch (e: Exception) {
                    // Failed polls are retried after the delay
                }
                // The delay sits outside the try, so a cancellation during the wait propagates out
                // of run instead of being swallowed; failed polls also wait one second.
                delay(1000L)
                if (endedState.value || !callbackAlive.get()) break
            }
        }
    }

    /**
     * Event types with no branch here are ignored, and every branch except call_ended acts only
     * when the event's call_id equals callId.
     */
    private fun handleEvent(type: String, data: JsonObject, callId: String) {
        when (type) {
            "call_answered" -> {
                val eventCallId = data.get("call_id")?.asString
                if (eventCallId == callId) {
                    val answerSdp = data.get("answer_sdp")?.asString
                    if (answerSdp != null && peerConnectionState.value != null) {
                        val pc = peerConnectionState.value!!
                        val normalizedSdp = normalizeSdp(answerSdp)
                        val answer = SessionDescription(SessionDescription.Type.ANSWER, normalizedSdp)
                        pc.setRemoteDescription(
                            sdpObserver(
                                onSetSuccess = {
                                    if (!pc.remoteDescription?.description.isNullOrEmpty()) {
                                        // Candidates queued while the answer was pending are
                                        // flushed only after the remote description is actually in
                                        // place.
                                        IceCandidateFlusher(pc, iceCandidateQueue).invoke(null)
                                    }
                                },
                                onFailure = {
                                    // An answer that can't be set ends the call rather than
                                    // leaving it calling.
                                    if (!endedState.value) {
                                        endedState.value = true
                                        callStateState.value = CallState.ENDED
                                    }
                                }
                            ),
                            answer
                        )
                    }
                }
            }
            "ice_candidate" -> {
                val eventCallId = data.get("call_id")?.asString
                if (eventCallId == callId) {
                    val candidateSdp = data.get("candidate")?.asString
                    if (candidateSdp == null) return
                    // Missing or JSON-null sdp_mid and sdp_mline_index fall back to "" and 0.
                    val sdpMid = data.get("sdp_mid")?.takeIf { !it.isJsonNull }?.asString ?: ""
                    val sdpMlineIndex = data.get("sdp_mline_index")?.takeIf { !it.isJsonNull }?.asInt ?: 0
                    val candidate = IceCandidate(sdpMid, sdpMlineIndex, candidateSdp)
                    // A candidate can arrive while setRemoteDescription is still pending, such as
                    // just after call_answered, so it waits in the queue until the flush on
                    // success.
                    if (peerConnectionState.value != null && peerConnectionState.value?.remoteDescription != null) {
                        peerConnectionState.value?.addIceCandidate(candidate)
                    } else {
                        iceCandidateQueue.add(candidate)
                    }
                }
            }
            "call_ended" -> {
                val endedCallId = data.get("call_id")?.asString
                // Every call_ended signal is recorded, even one for a different call, before the
                // id check.
                CallEndedSignal.markEnded(endedCallId)
                if (endedCallId == callId && !endedState.value) {
                    endedState.value = true
                    callStateState.value = CallState.ENDED
                }
            }
            "call_renegotiate" -> {
                val eventCallId = data.get("call_id")?.asString
                if (eventCallId == callId) {
                    val offerSdp = data.get("offer_sdp")?.asString
                    if (offerSdp != null && peerConnectionState.value != null) {
                        val pc = peerConnectionState.value!!
                        val normalizedOffer = normalizeSdp(offerSdp)
                        val offer = SessionDescription(SessionDescription.Type.OFFER, normalizedOffer)
                        // The callbacks chain in order: set the remote offer, create an answer,
                        // set it as the local description, then send it to the server from scope.
                        pc.setRemoteDescription(
                            sdpObserver(
                                onSetSuccess = {
                                    pc.createAnswer(
                                        sdpObserver(
                                            onCreateSuccess = { answer ->
                                                pc.setLocalDescription(
                                                    sdpObserver(
                                                        onSetSuccess = {
                                                            scope.launch {
                                                                try {
                                                                    // A failed send is not retried, so the peer does not
                                                                    // get this answer.
                                                                    ApiClient.chatApi.sendRenegotiateAnswer(callId, RenegotiateAnswerRequest(answer.description))
                                                                } catch (e: Exception) {
                                                                    // A failed send is ignored.
                                                                }
                                                            }
                                                        }
                                                    ),
                                                    answer
                                                )
                                            }
                                        ),
                                        MediaConstraints().apply {
                                            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
                                            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
                                        }
                                    )
                                }
                            ),
                            offer
                        )
                    }
                }
            }
            "call_renegotiate_answer" -> {
                val eventCallId = data.get("call_id")?.asString
                if (eventCallId == callId) {
                    val answerSdp = data.get("answer_sdp")?.asString
                    if (answerSdp != null && peerConnectionState.value != null) {
                        val pc = peerConnectionState.value!!
                        val normalizedAnswer = normalizeSdp(answerSdp)
                        val answer = SessionDescription(SessionDescription.Type.ANSWER, normalizedAnswer)
                        // Only the default observer is used here, so a failure to set this answer
                        // does not end the call.
                        pc.setRemoteDescription(
                            sdpObserver(),
                            answer
                        )
                    }
                }
            }
        }
    }

    /**
     * Normalizes SDP line endings to CRLF (\r\n) and ensures a trailing CRLF.
     */
    private fun normalizeSdp(sdp: String): String {
        // CRLF pairs are reduced to LF first so they are not doubled; for example "a\r\nb\rc"
        // becomes "a\nb\nc", then "a\r\nb\r\nc", and finally "a\r\nb\r\nc\r\n" with the trailing
        // CRLF added.
        return sdp.replace("\r\n", "\n")
            .replace("\r", "\n")
            .replace("\n", "\r\n")
            .let { normalized ->
                if (!normalized.endsWith("\r\n")) {
                    normalized + "\r\n"
                } else {
                    normalized
                }
            }
    }
}
