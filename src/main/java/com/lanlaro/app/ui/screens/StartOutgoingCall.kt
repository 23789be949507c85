/*
 * Builds and sends the caller's side of a video call. It first creates a WebRTC factory and an
 * audio track, then a camera capturer and video track if a camera can be opened. It then creates a
 * peer connection, adds the tracks and asks for an SDP offer. The offer callback checks the SDP,
 * sets it as the local description, sends it over the signaling WebSocket, flushes the outbound
 * ICE candidates queued so far and moves callState to WAITING_FOR_ANSWER. Every created object is
 * written into the caller's MutableState holders so later teardown can reach it. Each failure sets
 * error and ended, and every asynchronous callback first checks callbackAlive so nothing is
 * written after the call has been torn down.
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
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoCapturer
import org.webrtc.VideoSource
import org.webrtc.VideoTrack

/**
 * Outgoing video call setup (call initiator). Runs only when [hasPermissions] &&
 * [iceServersFetched] && [incomingCallId] == null and the call has not ended.
 *
 * Initializes WebRTC (factory, EglBase, audio/video sources), creates the PeerConnection,
 * adds the local audio/video tracks and creates the SDP offer.
 */
suspend fun startOutgoingCall(
    incomingCallId: String?,

    context: Context,
    hasPermissions: MutableState<Boolean>,
    iceServersFetched: MutableState<Boolean>,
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
    scope: CoroutineScope,
    callbackAlive: AtomicBoolean,
    iceRestartJob: MutableState<Job?>,
    iceRestartAttempts: MutableIntState,
    callState: MutableState<VideoCallState>,
    peerConnection: MutableState<PeerConnection?>,
    remoteVideoTrack: MutableState<VideoTrack?>,
    remoteRenderer: MutableState<SurfaceViewRenderer?>,
    error: MutableState<String?>,
    calleeId: String?,
) {
    // Outgoing setup runs only when there is no incoming call id. With an incoming call the answer
    // path builds the connection instead. If permissions or ICE servers are not ready yet, or the
    // call has already ended, this returns without side effects.
    if (hasPermissions.value && iceServersFetched.value && incomingCallId == null && !isEnded(ended)) {
        // Initialize WebRTC
                    try {
                        // initWebRtc receives the eglBase holder and returns the factory together
                        // with the EglBase instance. The EglBase context is needed below for the
                        // capture thread's SurfaceTextureHelper.
                        val (factory, eglBaseInstance) = initWebRtc(context, eglBase)
                        peerConnectionFactory.value = factory
                        
                        // Create audio source and track
                        val audioConstraints = MediaConstraints().apply {
                            // Add mandatory audio constraints
                            mandatory.add(MediaConstraints.KeyValuePair("googEchoCancellation", "true"))
                            mandatory.add(MediaConstraints.KeyValuePair("googAutoGainControl", "true"))
                            mandatory.add(MediaConstraints.KeyValuePair("googNoiseSuppression", "true"))
                            mandatory.add(MediaConstraints.KeyValuePair("googHighpassFilter", "true"))
                            mandatory.add(MediaConstraints.KeyValuePair("echoCancellation", "true"))
                        }
                        // The audio source is created from the constraints above and stored so it
                        // can be disposed later. The track id "audio0" is local to this peer
                        // connection.
                        val audioSourceInstance = factory.createAudioSource(audioConstraints)
                        audioSource.value = audioSourceInstance
                        val audioTrackInstance = factory.createAudioTrack("audio0", audioSourceInstance)
                        localAudioTrack.value = audioTrackInstance
                        
                        // Create video capturer and source
                        val capturer = createCameraCapturer(context)
                        // When no camera capturer is available, no video source, texture helper or
                        // track is created here. The call then goes ahead with the audio track
                        // only.
                        if (capturer != null) {
                            videoCapturer.value = capturer
                            val textureHelper = SurfaceTextureHelper.create(
                                "CaptureThread",
                                eglBaseInstance.eglBaseContext
                            )
                            surfaceTextureHelper.value = textureHelper
                            
                            // The capturer's isScreencast flag is passed through so the video
                            // source matches the kind of capturer that was returned.
                            val videoSourceInstance = factory.createVideoSource(capturer.isScreencast)
                            videoSource.value = videoSourceInstance
                            // initialize must come before startCapture. It connects the capturer
                            // to the texture helper's thread and feeds frames into the video
                            // source through its capturerObserver.
                            capturer.initialize(
                                textureHelper,
                                context,
                                videoSourceInstance.capturerObserver
                            )
                            capturer.startCapture(1280, 720, 30) // 720p at 30fps
                            
                            // The track wraps the same video source that the capturer is already
                            // feeding, so frames start flowing into it as soon as it exists.
                            val videoTrackInstance = factory.createVideoTrack("video0", videoSourceInstance)
                            localVideoTrack.value = videoTrackInstance
                            videoTrackInstance.setEnabled(true)
                            
                            // The local preview is attached only if a renderer is already set at
                            // this point. A renderer assigned later is not picked up by this code.
                            localRenderer.value?.let {
                                videoTrackInstance.addSink(it)
                            }
                        }
                        
                        // Create peer connection
                        val pc = createPeerConnection(
                            iceServers = iceServers,
                            alwaysRelay = alwaysRelay,
                            outboundIceQueue = outboundIceQueue,
                            callId = callId,
                            scope = scope,
                            callbackAlive = callbackAlive,
                            iceRestartJob = iceRestartJob,
                            iceRestartAttempts = iceRestartAttempts,
                            callState = callState,
                            ended = ended,
                            peerConnection = peerConnection,
                            remoteVideoTrack = remoteVideoTrack,
                            remoteRenderer = remoteRenderer,
                            factory = factory
                        )
                        
                        // createPeerConnection receives the same callbackAlive, queues and state
                        // holders. Its own callbacks (ICE, remote tracks, restarts) therefore
                        // share the call's lifecycle flags.
                        if (pc != null) {
                            // The connection is published before tracks are added and the offer is
                            // created. Other code reading peerConnection sees it while negotiation
                            // is still in progress.
                            peerConnection.value = pc
                            
                            // Add local audio track
                            pc.addTrack(audioTrackInstance)
                            // Add local video track
                            localVideoTrack.value?.let { pc.addTrack(it) }
                            
                            // Create offer
                            val constraints = MediaConstraints().apply {
                                // Both receive flags are set so the offer asks for remote audio
                                // and video even if no camera track was added.
                                mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
                                mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
                            }
                            
                            // This runs on a WebRTC callback thread. callbackAlive is checked once
                            // before launching and again inside the coroutine, because the call
                            // may be torn down between the two.
                            val onOfferCreated: (SessionDescription?) -> Unit = onOfferCreated@{ sessionDescription ->
                                    if (!callbackAlive.get()) return@onOfferCreated
                                    scope.launch {
                                        try {
                                            if (!callbackAlive.get()) return@launch
                                            // A null description and an empty SDP string lead to
                                            // the same outcome. error becomes "Failed to create
                                            // offer" and ended is set, but callState is left
                                            // unchanged on this path.
                                            if (sessionDescription == null) {
                                                android.util.Log.e("VideoCall", "Created offer is null - sessionDescription is null")
                                                error.value = "Failed to create offer"
                                                ended.value = true
                                                return@launch
                                            }
                                            
                                            val sdpString = sessionDescription.description
                                            if (sdpString.isNullOrEmpty()) {
                                                android.util.Log.e("VideoCall", "Created offer is null - description is null or empty")
                                                error.value = "Failed to create offer"
                                                ended.value = true
                                                return@launch
                                            }
                                            
                                            // Check if audio m-line exists in local description
                                            val audioMlineIndex = sdpString.indexOf("m=audio")
                                            // The count of "m=audio" lines decides the next step.
                                            // For example, an SDP with one audio and one video
                                            // section gives a count of 1 and continues, while a
                                            // count of 0 ends the call. The index is only logged.
                                            val audioMlineCount = Regex("m=audio").findAll(sdpString).count()
                                            android.util.Log.i("VideoCall", "Local description audio m-line check: found $audioMlineCount audio m-line(s), index: $audioMlineIndex")
                                            
                                            // The call is stopped here, before
                                            // setLocalDescription, when the offer has no audio
                                            // section.
                                            if (audioMlineCount == 0) {
                                                android.util.Log.e("VideoCall", "Local description has NO audio m-line - setLocalDescription will fail!")
                                                error.value = "SDP missing audio m-line"
                                                ended.value = true
                                                return@launch
                                            }
                                            
                                            // SessionDescription for setLocalDescription
                                            val correctedDescription = SessionDescription(sessionDescription.type, sdpString)
                                            
                                            // The observer's create callback is empty because
                                            // setLocalDescription reports only through
                                            // onSetSuccess or onSetFailure. The offer is sent only
                                            // after the local description has been applied.
                                            pc.setLocalDescription(object : SdpObserver {
                                                override fun onCreateSuccess(p0: SessionDescription?) {}
                                                override fun onSetSuccess() {
                                                    if (!callbackAlive.get()) return
                                                    scope.launch {
                                                        try {
                                                            if (!callbackAlive.get()) return@launch

                                                            // The send happens inside a coroutine launched from
                                                            // onSetSuccess and is guarded by callbackAlive the
                                                            // same way as the offer callback.
                                                            android.util.Log.d("VideoCall", "Local offer created, sending to server")
                                                            // The offer goes to calleeId, or to "user_default"
                                                            // when calleeId is null. If webSocket is null,
                                                            // sendResult is null as well.
                                                            val sendResult = WebRtcSignalingService.webSocket?.send(calleeId ?: "user_default", JSONObject().apply {
                                                                put("type", "offer")
                                                                put("callId", callId.value)
                                                                put("sdp", sdpString)
                                                            })

                                                            // A null result (no WebSocket) and a failed result
                                                            // are both treated as a send failure. error and
                                                            // ended are set, the ICE queue is not flushed and
                                                            // the state is not advanced.
                                                            if (!(sendResult?.isSuccess ?: false)) {
                                                                android.util.Log.e("VideoCall", "Failed to send WebSocket offer")
                                                                error.value = "Failed to send offer"
                                                                ended.value = true
                                                                return@launch
                                                            }

                                                            // Flush outbound ICE candidates only after offer is sent
                                                            flushOutboundIceQueue(outboundIceQueue, callState, callId.value, scope, error, ended)

                                                            // The state changes only after the offer was sent
                                                            // and the queue flushed. An exception in either step
                                                            // lands in the catch below and leaves callState at
                                                            // its earlier value.
                                                            callState.value = VideoCallState.WAITING_FOR_ANSWER
                                                        } catch (e: Exception) {
                                                            // Errors from sending or flushing are logged
                                                            // whatever the state. error and ended are written
                                                            // only while callbackAlive is still true.
                                                            android.util.Log.e("VideoCall", "Error in offer setLocalDescription onSetSuccess callback", e)
                                                            if (callbackAlive.get()) {
                                                                error.value = "Failed to send offer: ${e.message}"
                                                                ended.value = true
                                                            }
                                                        }
                                                    }
                                                }
                                                // Both failure callbacks post the same message
                                                // through a launched coroutine after the
                                                // callbackAlive checks. They set ended but not
                                                // callState.
                                                override fun onCreateFailure(p0: String?) {
                                                    if (!callbackAlive.get()) return
                                                    scope.launch {
                                                        if (!callbackAlive.get()) return@launch
                                                        error.value = "Failed to set local description: $p0"
                                                        ended.value = true
                                                    }
                                                }
                                                override fun onSetFailure(p0: String?) {
                                                    if (!callbackAlive.get()) return
                                                    scope.launch {
                                                        if (!callbackAlive.get()) return@launch
                                                        error.value = "Failed to set local description: $p0"
                                                        ended.value = true
                                                    }
                                                }
                                            }, correctedDescription)
                                        } catch (e: Exception) {
                                            // This catches exceptions raised while checking the
                                            // SDP or calling setLocalDescription. Failures inside
                                            // the nested observer callbacks are handled by their
                                            // own catch or failure handlers.
                                            android.util.Log.e("VideoCall", "Error in offer onCreateSuccess callback", e)
                                            if (callbackAlive.get()) {
                                                error.value = "Failed to create offer: ${e.message}"
                                                ended.value = true
                                            }
                                        }
                                    }
                                }
                            // Unlike the other handlers, this writes state directly on the calling
                            // thread without launching. It also sets callState to ENDED as well as
                            // ended.
                            val onOfferFailed: (String?) -> Unit = onOfferFailed@{ p0 ->
                                    if (!callbackAlive.get()) return@onOfferFailed
                                    error.value = "Failed to create offer: $p0"
                                    ended.value = true
                                    callState.value = VideoCallState.ENDED
                                }
                            // Both lambdas are passed to sdpObserver. The outcome is handled
                            // entirely in onOfferCreated or onOfferFailed, so this function
                            // returns before the offer exists.
                            pc.createOffer(sdpObserver(onOfferCreated, onOfferFailed), constraints)
                        } else {
                            // If createPeerConnection returns null, no offer is attempted. The
                            // audio and video objects created above stay in their state holders
                            // for teardown to release.
                            error.value = "Failed to create peer connection"
                            ended.value = true
                            callState.value = VideoCallState.ENDED
                        }
                    } catch (e: Exception) {
                        // A message naming WebRTC, EglBase or PeerConnection becomes the localized
                        // "not supported" string, and any other message is shown as is. For
                        // example, "PeerConnection factory failed" maps to the resource string,
                        // "timeout" stays "timeout", and a null message gives "Failed to
                        // initialize call".
                        val errorMsg = when {
                            e.message?.contains("WebRTC") == true ||
                            e.message?.contains("EglBase") == true ||
                            e.message?.contains("PeerConnection") == true -> 
                                context.getString(R.string.voice_call_not_supported)
                            else -> e.message ?: "Failed to initialize call"
                        }
                        error.value = errorMsg
            // Any exception during synchronous setup ends the call completely, setting both ended
            // and callState to ENDED.
            ended.value = true
            callState.value = VideoCallState.ENDED
        }
    }
}
