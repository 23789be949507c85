/*
 * Starts answering an incoming call automatically by passing the screen's shared Compose state
 * holders, ICE queues and coroutine scope to answerIncomingCall. It does nothing until auto-answer
 * is on, the ICE server list has been fetched and an incoming call id is present. Because the
 * function is suspend and returns nothing of its own, the caller learns the outcome only from the
 * state holders it passed in.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.IncomingCallOfferStore
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory

suspend fun voiceCallAutoAnswerLambda(
    autoAnswer: Boolean,
    incomingCallId: String?,
    incomingOfferSdp: String?,
    iceServersFetched: MutableState<Boolean>,
    context: Context,
    scope: CoroutineScope,
    callState: MutableState<CallState>,
    answerInProgress: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    ended: MutableState<Boolean>,
    peerConnectionFactory: MutableState<PeerConnectionFactory?>,
    audioSource: MutableState<AudioSource?>,
    localAudioTrack: MutableState<AudioTrack?>,
    iceServers: MutableState<List<PeerConnection.IceServer>>,
    alwaysRelay: Boolean,
    outboundIceQueue: ConcurrentLinkedQueue<IceCandidate>,
    callId: MutableState<String?>,
    callbackAlive: AtomicBoolean,
    iceRestartJob: MutableState<Job?>,
    iceRestartAttempts: MutableIntState,
    peerConnection: MutableState<PeerConnection?>,
    iceCandidateQueue: ConcurrentLinkedQueue<IceCandidate>
) {
    // The ICE server check comes first because the answering path receives iceServers and would
    // otherwise see whatever list that holder has before fetching finishes.
    if (!autoAnswer || !iceServersFetched.value || incomingCallId == null) return
    IncomingCallOfferStore.get(incomingCallId)
    // incomingOfferSdp may still be null here, since only incomingCallId is checked, so a missing
    // offer is left to answerIncomingCall to handle.
    answerIncomingCall(
        context = context,
        iceRestartAttempts = iceRestartAttempts,
        callState = callState,
        answerInProgress = answerInProgress,
        errorMessage = errorMessage,
        ended = ended,
        peerConnectionFactory = peerConnectionFactory,
        audioSource = audioSource,
        localAudioTrack = localAudioTrack,
        iceServers = iceServers,
        callId = callId,
        iceRestartJob = iceRestartJob,
        peerConnection = peerConnection,
        incomingCallId = incomingCallId,
        offerSdp = incomingOfferSdp,
        outboundIceQueue = outboundIceQueue,
        iceCandidateQueue = iceCandidateQueue,
        callbackAlive = callbackAlive,
        scope = scope,
        alwaysRelay = alwaysRelay
    )
}
