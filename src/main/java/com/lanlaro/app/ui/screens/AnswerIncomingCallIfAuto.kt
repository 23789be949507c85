/*
 * Answers an incoming call automatically when auto-answer is on, ICE servers have been fetched and
 * an incoming call id is present; otherwise it returns without touching any state. It holds no
 * logic of its own beyond that gate and hands every Compose state holder, queue and flag it
 * receives straight to answerIncomingCall. That lets the answer path read and write the same call
 * state, WebRTC objects and ICE queues as the rest of the screen.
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
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SurfaceTextureHelper
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoCapturer
import org.webrtc.VideoSource
import org.webrtc.VideoTrack

/**
 * Auto-answer check for an incoming call (call answerer). If !autoAnswer, nothing is answered here.
 * If autoAnswer && ICE servers are fetched && incomingCallId != null,
 * calls get(incomingCallId) then answerIncomingCall(offer).
 */
suspend fun answerIncomingCallIfAuto(
    autoAnswer: Boolean,
    incomingCallId: String?,
    incomingOfferSdp: String?,
    iceServersFetched: MutableState<Boolean>,

    context: Context,
    scope: CoroutineScope,
    callState: MutableState<VideoCallState>,
    answerInProgress: MutableState<Boolean>,
    error: MutableState<String?>,
    ended: MutableState<Boolean>,
    
    eglBase: MutableState<EglBase?>,
    peerConnectionFactory: MutableState<PeerConnectionFactory?>,
    audioSource: MutableState<org.webrtc.AudioSource?>,
    localAudioTrack: MutableState<org.webrtc.AudioTrack?>,
    videoCapturer: MutableState<VideoCapturer?>,
    surfaceTextureHelper: MutableState<SurfaceTextureHelper?>,
    videoSource: MutableState<VideoSource?>,
    localVideoTrack: MutableState<VideoTrack?>,
    localRenderer: MutableState<SurfaceViewRenderer?>,
    
    iceServers: MutableState<List<PeerConnection.IceServer>?>,
    
    alwaysRelay: Boolean,
    outboundIceQueue: ConcurrentLinkedQueue<IceCandidate>,
    callId: MutableState<String?>,
    callbackAlive: AtomicBoolean,
    iceRestartJob: MutableState<Job?>,
    iceRestartAttempts: MutableIntState,
    
    peerConnection: MutableState<PeerConnection?>,
    
    remoteVideoTrack: MutableState<VideoTrack?>,
    remoteRenderer: MutableState<SurfaceViewRenderer?>,
    
    iceCandidateQueue: ConcurrentLinkedQueue<IceCandidate>,
) {
    // All three conditions must hold at the moment of the call. If iceServersFetched is still
    // false, or incomingCallId is null, nothing is answered and nothing is retried here, so the
    // caller has to invoke this again once those values change.
    if (autoAnswer && iceServersFetched.value && incomingCallId != null) {
            IncomingCallOfferStore.get(incomingCallId)
            // The offer SDP passed on is the incomingOfferSdp parameter, which may be null. The
            // same state holders the screen owns are forwarded by name, so whatever
            // answerIncomingCall sets (peerConnection, callState, error, ended) is seen by the
            // caller.
            answerIncomingCall(
                context = context,
                iceRestartAttempts = iceRestartAttempts,
                callState = callState,
                answerInProgress = answerInProgress,
                error = error,
                ended = ended,
                eglBase = eglBase,
                peerConnectionFactory = peerConnectionFactory,
                audioSource = audioSource,
                localAudioTrack = localAudioTrack,
                videoCapturer = videoCapturer,
                surfaceTextureHelper = surfaceTextureHelper,
                videoSource = videoSource,
                localVideoTrack = localVideoTrack,
                localRenderer = localRenderer,
                iceServers = iceServers,
                callId = callId,
                iceRestartJob = iceRestartJob,
                peerConnection = peerConnection,
                remoteVideoTrack = remoteVideoTrack,
                remoteRenderer = remoteRenderer,
                
                
                incomingCallId = incomingCallId,
                incomingOfferSdp = incomingOfferSdp,
                
                outboundIceQueue = outboundIceQueue,
                iceCandidateQueue = iceCandidateQueue,
                callbackAlive = callbackAlive,
                scope = scope,
                alwaysRelay = alwaysRelay
            )
        }
    }
