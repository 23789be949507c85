/*
 * Answers an incoming WebRTC voice call from its offer SDP. It builds a factory and a processed
 * microphone track, stores each in the shared Compose states, and opens a peer connection whose
 * events go to VoiceCallPeerObserver with those same states. The offer is normalized and set as
 * the remote description. Only in that success callback is the track added, the answer created and
 * handed on, and the queued remote candidates flushed. Each callback checks callbackAlive first,
 * and each failure path sets error, ended and CallState.ENDED.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.ai7talk.app.debug.R
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SessionDescription

/** WebRTC init, peer connection, setRemoteDescription. */
internal fun answerIncomingCall(
    resolvedOfferSdp: String,
    context: Context,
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
    ended: MutableState<Boolean>,
    peerConnection: MutableState<PeerConnection?>,
    error: MutableState<String?>,
    incomingCallId: String,
    iceCandidateQueue: ConcurrentLinkedQueue<IceCandidate>
) {
    try {
        val factory = initWebRtc(context)
        peerConnectionFactory.value = factory
        // Both the older goog-prefixed keys and the standard echoCancellation key are set as
        // mandatory, so echo, gain and noise processing apply to the captured audio.
        val constraints = MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("googEchoCancellation", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("googAutoGainControl", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("googNoiseSuppression", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("googHighpassFilter", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("echoCancellation", "true"))
        }
        val source = factory.createAudioSource(constraints)
        audioSource.value = source
        // The track exists from here on but joins the connection only after the remote offer is
        // set.
        val track = factory.createAudioTrack("audio0", source)
        localAudioTrack.value = track
        val rtcConfig =
            PeerConnection.RTCConfiguration(iceServers.value).apply {
                sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
                // Candidate gathering keeps running after the first pass instead of stopping.
                continualGatheringPolicy =
                    PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
                // With alwaysRelay, only relay (TURN) candidates are used, so no direct peer
                // addresses are offered.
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
        // The factory, source and track are already stored in their states, so they stay set on
        // this failure path too.
        if (pc == null) {
            error.value = "Failed to create peer connection"
            ended.value = true
            callState.value = CallState.ENDED
            return
        }
        peerConnection.value = pc
        val audioConstraints = MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
        }
        // Normalize all line endings to CRLF and make sure the SDP ends with one
        val offerForSdp = resolvedOfferSdp
            .replace("\r\n", "\n")
            .replace("\r", "\n")
            .replace("\n", "\r\n")
            .let { if (it.endsWith("\r\n")) it else "$it\r\n" }
        // For example "v=0\ns=x" becomes "v=0\r\ns=x\r\n". Existing CRLF pairs are collapsed
        // first, so they are not doubled.
        val sessionDesc = SessionDescription(SessionDescription.Type.OFFER, offerForSdp)
        val offerLen = offerForSdp.length
        val pcMsg = pc.toString()
        val first80 = offerForSdp.take(80)
        val first80Hex =
            first80.toByteArray(Charsets.UTF_8).joinToString(" ") { "%02x".format(it) }
        val first80Esc = first80.replace("\r", "<CR>").replace("\n", "<LF>")
        val sigState = pc.signalingState()
        val iceState = pc.iceConnectionState()
        // setRemoteDescription returns at once, and every later step runs inside these callbacks.
        val setRemoteDescObserver = sdpObserver(
            onSetSuccess = {
                // The remote offer is set: the local track goes in, the answer is made and sent,
                // and the candidates that came before the offer are applied.
                if (callbackAlive.get()) {
                    pc.addTrack(track)
                    // The answer arrives asynchronously, so callbackAlive is checked again before
                    // it is used.
                    pc.createAnswer(
                        sdpObserver({ answer ->
                            if (callbackAlive.get() && answer != null) {
                                // The empty observer means a failure of setLocalDescription is not
                                // reported here.
                                pc.setLocalDescription(sdpObserver(), answer)
                                // The answer is passed, with incomingCallId, to the six-argument
                                // answerIncomingCall on the IO dispatcher instead of on the WebRTC
                                // callback thread.
                                scope.launch(Dispatchers.IO) {
                                    answerIncomingCall(callbackAlive, answer, incomingCallId, error, ended, callState)
                                }
                            }
                        }, VoiceCallFailureHandler(callbackAlive, error, ended, callState, "Failed to create answer", null)),
                        audioConstraints
                    )
                    // Flushing only after the remote description is set matters, because WebRTC
                    // rejects remote candidates added before one exists.
                    IceCandidateFlusher(pc, iceCandidateQueue).invoke(null)
                }
            },
            onFailure = VoiceCallFailureHandler(callbackAlive, error, ended, callState, "Failed to set remote description", "setRemote(offer) failed: ")
        )
        pc.setRemoteDescription(setRemoteDescObserver, sessionDesc)
    } catch (e: UnsatisfiedLinkError) {
        Log.e("VoiceCallScreen", "UnsatisfiedLinkError: ${e.message}")
        error.value = context.getString(R.string.voice_call_not_supported)
        ended.value = true
        callState.value = CallState.ENDED
    } catch (e: Exception) {
        Log.e("VoiceCallScreen", "answerIncomingCall exception", e)
        // A message such as "EGL init failed" shows the not-supported string, "timeout" is shown
        // as is, and a null message gives "Failed to answer call".
        val msg = e.message?.let { m ->
            if (m.contains("WebRTC") || m.contains("EGL") || m.contains("AudioRecord")) {
                context.getString(R.string.voice_call_not_supported)
            } else m
        } ?: "Failed to answer call"
        error.value = msg
        ended.value = true
        callState.value = CallState.ENDED
    }
}
