/*
 * Answers an incoming call: it builds the WebRTC factory, local audio and, when a camera capturer
 * is found, local video, then a peer connection that applies the offer and creates the answer.
 * Each created resource is written into the caller's MutableState holders as soon as it exists, so
 * they can be reached even if a later step fails. Answer handling is passed to
 * AnswerIncomingSdpCallback, and queued remote ICE candidates are injected only after the offer
 * has been applied. Asynchronous callbacks check callbackAlive first, so results that arrive after
 * teardown change no state.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoCapturer
import org.webrtc.VideoSource
import org.webrtc.VideoTrack

private suspend fun answerIncomingCall(
    context: Context,
    resolvedOfferSdp: String,
    eglBase: MutableState<EglBase?>,
    peerConnectionFactory: MutableState<PeerConnectionFactory?>,
    audioSource: MutableState<AudioSource?>,
    localAudioTrack: MutableState<AudioTrack?>,
    videoCapturer: MutableState<VideoCapturer?>,
    surfaceTextureHelper: MutableState<SurfaceTextureHelper?>,
    videoSource: MutableState<VideoSource?>,
    localVideoTrack: MutableState<VideoTrack?>,
    localRenderer: MutableState<SurfaceViewRenderer?>,
    iceServers: MutableState<List<PeerConnection.IceServer>>,
    alwaysRelay: Boolean,
    outboundIceQueue: ConcurrentLinkedQueue<IceCandidate>,
    callId: MutableState<String?>,
    scope: CoroutineScope,
    callbackAlive: AtomicBoolean,
    iceRestartJob: MutableState<Job?>,
    iceRestartAttempts: MutableIntState,
    callState: MutableState<VideoCallState>,
    ended: MutableState<Boolean>,
    peerConnection: MutableState<PeerConnection?>,
    remoteVideoTrack: MutableState<VideoTrack?>,
    remoteRenderer: MutableState<SurfaceViewRenderer?>,
    error: MutableState<String?>,
    incomingCallId: String,
    iceCandidateQueue: ConcurrentLinkedQueue<IceCandidate>,
) {
    try {
        // egl is kept because the camera's SurfaceTextureHelper below needs its eglBaseContext.
        val (factory, egl) = initWebRtc(context, eglBase)
        peerConnectionFactory.value = factory

        // Enable echo cancellation + noise suppression
        val audioConstraints = MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("googEchoCancellation", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("googAutoGainControl", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("googNoiseSuppression", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("googHighpassFilter", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("echoCancellation", "true"))
        }
        // The source and track are stored in state right away, so they can still be reached if a
        // later step throws.
        val audioSrc = factory.createAudioSource(audioConstraints)
        audioSource.value = audioSrc
        val audioTrack = factory.createAudioTrack("audio0", audioSrc)
        localAudioTrack.value = audioTrack

        // Initialize camera capturer
        val capturer = createCameraCapturer(context)
        if (capturer != null) {
            videoCapturer.value = capturer
            val helper = SurfaceTextureHelper.create("CaptureThread", egl.eglBaseContext)
            surfaceTextureHelper.value = helper
            val vidSrc = factory.createVideoSource(capturer.isScreencast)
            videoSource.value = vidSrc
            // initialize must run before startCapture; it routes captured frames into vidSrc's
            // capturerObserver, which feeds the video track.
            capturer.initialize(helper, context, vidSrc.capturerObserver)
            // Requests 1280x720 at 30 frames per second.
            capturer.startCapture(1280, 720, 30)
            val vidTrack = factory.createVideoTrack("video0", vidSrc)
            localVideoTrack.value = vidTrack
            vidTrack.setEnabled(true)
            // The preview sink is attached only if a local renderer already exists at this point.
            localRenderer.value?.let { vidTrack.addSink(it) }
        }

        // Create PeerConnection
        val pc = createPeerConnection(
            iceServers, alwaysRelay, outboundIceQueue, callId, scope, callbackAlive,
            iceRestartJob, iceRestartAttempts, callState, ended, peerConnection,
            remoteVideoTrack, remoteRenderer, factory
        )
        // A null connection ends the call at once, before any track or SDP is applied.
        if (pc == null) {
            error.value = "Failed to create peer connection"; markEnded(ended); callState.value = VideoCallState.ENDED
            return
        }
        peerConnection.value = pc

        // AFTER PC creation: add tracks, SDP, answer
        pc.addTrack(audioTrack)
        // Reads the state value instead of a local, so it is null and skipped when no camera was
        // found.
        localVideoTrack.value?.let { pc.addTrack(it) }

        // Set remote description (offer) — then create answer
        val constraints = MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
        }
        // Every line break is first turned into "\n" so existing CRLF pairs are not doubled, then
        // each one becomes CRLF; for example "v=0\r\nm=audio\n" becomes "v=0\r\nm=audio\r\n".
        val normalizedSdp = resolvedOfferSdp.replace("\r\n", "\n").replace("\r", "\n").replace("\n", "\r\n")
        // Makes sure the last SDP line ends in CRLF; "v=0\r\nm=audio" gains a trailing "\r\n".
        val normalizedSdpWithEnd = if (normalizedSdp.endsWith("\r\n")) normalizedSdp else "$normalizedSdp\r\n"
        val remoteDesc = SessionDescription(
            SessionDescription.Type.OFFER,
            normalizedSdpWithEnd
        )
        pc.setRemoteDescription(
            sdpObserver(
                { _ ->
                    if (callbackAlive.get()) {
                        // The answer is requested only after the offer is set. classId 0 selects
                        // the callback branch that posts the answer through chatApi.answerCall.
                        pc.createAnswer(
                            sdpObserver(
                                AnswerIncomingSdpCallback(
                                    0, callbackAlive, pc, scope, incomingCallId, error, ended, callState
                                )
                            ),
                            constraints
                        )
                        // Remote candidates must wait until the remote description is set, so
                        // queued ones are injected only from this success path.
                        drainAndInjectIceCandidates(pc, iceCandidateQueue, scope)
                    }
                },
                { s ->
                    if (callbackAlive.get()) {
                        // If the callback is no longer alive, a failure here is silently dropped.
                        error.value = "setRemote(offer) failed: $s"; markEnded(ended); callState.value = VideoCallState.ENDED
                    }
                }
            ),
            remoteDesc
        )
    } catch (e: Exception) {
        // Any exception during setup ends the call. Resources already stored in state remain
        // there.
        error.value = e.message ?: "Failed to answer call"; markEnded(ended); callState.value = VideoCallState.ENDED
    }
}
