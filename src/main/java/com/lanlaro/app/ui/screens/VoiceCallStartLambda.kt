/*
 * Places an outgoing voice call. It builds the WebRTC factory, a processed audio source and track,
 * and a peer connection, then requests an SDP offer whose success and failure handlers carry
 * calleeId and the shared state onward. Each created object is stored in its MutableState holder
 * as soon as it exists, so a partial setup stays visible there if a later step fails. Every
 * failure path sets errorMessage, then ended, then callState to ENDED, and missing native
 * libraries map to the not-supported message.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.ai7talk.app.debug.R
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory

suspend fun voiceCallStartLambda(
    incomingCallId: String?,
    context: Context,
    hasAudioPermission: MutableState<Boolean>,
    iceServersFetched: MutableState<Boolean>,
    ended: MutableState<Boolean>,
    peerConnectionFactory: MutableState<PeerConnectionFactory?>,
    audioSource: MutableState<AudioSource?>,
    localAudioTrack: MutableState<AudioTrack?>,
    iceServers: MutableState<List<PeerConnection.IceServer>>,
    alwaysRelay: Boolean,
    outboundIceQueue: ConcurrentLinkedQueue<IceCandidate>,
    callId: MutableState<String?>,
    scope: CoroutineScope,
    callbackAlive: AtomicBoolean,
    iceRestartJob: MutableState<Job?>,
    iceRestartAttempts: MutableIntState,
    callState: MutableState<CallState>,
    peerConnection: MutableState<PeerConnection?>,
    errorMessage: MutableState<String?>,
    calleeId: String
) {
    // Runs only for an outgoing call (no incomingCallId), with microphone permission, ICE servers
    // loaded and the call not yet ended; otherwise no state is touched.
    if (hasAudioPermission.value && iceServersFetched.value && incomingCallId == null && !ended.value) {
        try {
            // A native link failure here reaches the outer UnsatisfiedLinkError catch below.
            val factory = initWebRtc(context)
            peerConnectionFactory.value = factory
            // The goog-prefixed keys and the standard echoCancellation key are all added as
            // mandatory constraints.
            val audioConstraints = MediaConstraints().apply {
                mandatory.add(MediaConstraints.KeyValuePair("googEchoCancellation", "true"))
                mandatory.add(MediaConstraints.KeyValuePair("googAutoGainControl", "true"))
                mandatory.add(MediaConstraints.KeyValuePair("googNoiseSuppression", "true"))
                mandatory.add(MediaConstraints.KeyValuePair("googHighpassFilter", "true"))
                mandatory.add(MediaConstraints.KeyValuePair("echoCancellation", "true"))
            }
            val source = factory.createAudioSource(audioConstraints)
            audioSource.value = source
            val track = factory.createAudioTrack("audio0", source)
            localAudioTrack.value = track
            try {
                // Unified Plan is what makes addTrack the way audio is attached below, and
                // continual gathering keeps collecting candidates after the first batch.
                val rtcConfig = PeerConnection.RTCConfiguration(iceServers.value).apply {
                    sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
                    continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
                    // With RELAY only TURN relay candidates are used, so the call cannot connect
                    // unless iceServers includes a reachable TURN server.
                    if (alwaysRelay) iceTransportsType = PeerConnection.IceTransportsType.RELAY
                }
                val pc = factory.createPeerConnection(
                    rtcConfig,
                    VoiceCallPeerObserver(
                        outboundIceQueue,
                        callId,
                        scope,
                        callbackAlive,
                        iceRestartJob,
                        iceRestartAttempts,
                        callState,
                        ended,
                        peerConnection
                    )
                )
                // createPeerConnection can return null instead of throwing, and that case is
                // handled as a setup failure in the else branch.
                if (pc != null) {
                    peerConnection.value = pc
                    // The track is added before createOffer so the offer carries an audio send
                    // section, and OfferToReceiveAudio asks to receive audio as well.
                    pc.addTrack(track)
                    val sdpConstraints = MediaConstraints().apply {
                        mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
                    }
                    val onOfferSuccess = VoiceCallSdpHandler(callbackAlive, pc, scope, calleeId, outboundIceQueue, callId, errorMessage, ended, callState)
                    val onOfferFailure = VoiceCallFailureHandler(callbackAlive, errorMessage, ended, callState, "Failed to create offer", null)
                    // createOffer returns at once and the result arrives later through the
                    // observer built from these two handlers, so this function finishes before any
                    // offer exists.
                    pc.createOffer(sdpObserver(onOfferSuccess, onOfferFailure), sdpConstraints)
                } else {
                    // This path uses a fixed string rather than a string resource.
                    errorMessage.value = "Failed to create peer connection"
                    ended.value = true
                    callState.value = CallState.ENDED
                }
            } catch (e: UnsatisfiedLinkError) {
                // This inner catch covers native link failures while configuring or creating the
                // peer connection, after the factory and audio objects have already been stored.
                errorMessage.value = context.getString(R.string.voice_call_not_supported)
                ended.value = true
                callState.value = CallState.ENDED
            }
        } catch (e: UnsatisfiedLinkError) {
            errorMessage.value = context.getString(R.string.voice_call_not_supported)
            ended.value = true
            callState.value = CallState.ENDED
        } catch (e: Exception) {
            // Matching is case-sensitive. For example, "AudioRecord init failed" shows the
            // not-supported resource and "webrtc error" is shown raw, and a null message falls
            // back to "Failed to initialize call".
            errorMessage.value = when {
                e.message?.contains("WebRTC") == true -> context.getString(R.string.voice_call_not_supported)
                e.message?.contains("PeerConnection") == true -> context.getString(R.string.voice_call_not_supported)
                e.message?.contains("native") == true -> context.getString(R.string.voice_call_not_supported)
                e.message?.contains("EGL") == true -> context.getString(R.string.voice_call_not_supported)
                e.message?.contains("AudioRecord") == true -> context.getString(R.string.voice_call_not_supported)
                else -> e.message ?: "Failed to initialize call"
            }
            // ended is set before callState, the same order as every other failure path in this
            // function.
            ended.value = true
            callState.value = CallState.ENDED
        }
    }
}
