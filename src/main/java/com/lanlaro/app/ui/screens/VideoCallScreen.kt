/*
 * Runs a one-to-one WebRTC video call, either placing an outgoing call or answering an incoming
 * offer, with all call state kept in remembered Compose values. Effects keyed on
 * permissionsGranted, iceServersLoaded, callState and callId move the call forward: media
 * permissions are requested and ICE servers fetched, then the outgoing-setup effect or
 * answerIncomingCall builds the factory, peer connection, audio and camera tracks and trades SDP
 * and ICE candidates through ApiClient. The signaling collector applies the remote answer, remote
 * candidates and remote hang-up. Setting callEndHandled stops capture and calls onBack, while the
 * dispose block frees every native WebRTC object and restores audio.
 */
package com.lanlaro.app.ui.screens

import android.Manifest
import android.app.Activity
import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.ConnectivityManager
import android.net.Network
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.ScreenShare
import androidx.compose.material.icons.filled.StopScreenShare
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.VideocamOff
import androidx.compose.material.icons.filled.VolumeOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.zIndex
import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.CallForegroundService
import com.lanlaro.app.data.IncomingCallNotificationHelper
import com.lanlaro.app.data.IncomingCallOfferStore
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.ui.components.Avatar
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.DataChannel
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RendererCommon
import org.webrtc.RtpTransceiver
import org.webrtc.ScreenCapturerAndroid
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoSource
import org.webrtc.VideoTrack
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt

/**
 * A non-null incomingCallId puts the screen in answer mode; offerSdp may be blank, in which case
 * the offer is looked up in IncomingCallOfferStore. autoAnswer answers as soon as ICE servers are
 * loaded. onBack is called by the cleanup effect once callEndHandled becomes true, and again by
 * Back after that.
 */
@Composable
fun VideoCallScreen(
    calleeId: String,
    calleeName: String,
    calleeUsername: String,
    avatarUrl: String?,
    incomingCallId: String?,
    offerSdp: String?,
    autoAnswer: Boolean = false,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Incoming calls start in RINGING and outgoing calls in CALLING; every end path eventually
    // sets ENDED.
    var callState by remember { mutableStateOf(if (incomingCallId != null) VideoCallState.RINGING else VideoCallState.CALLING) }
    // Second handle on the same context, captured by the notification effect below.
    val localContext = LocalContext.current

    // Drop the incoming-call notification once the call leaves the ringing state
    DisposableEffect(callState, incomingCallId) {
        // Runs again on each callState change, so the dismiss repeats on later transitions; helper
        // failures are swallowed so the effect cannot throw.
        if (incomingCallId != null && callState != VideoCallState.RINGING) {
            try { IncomingCallNotificationHelper.dismiss(localContext, null) } catch (_: Exception) {}
        }
        onDispose {}
    }

    // Starts as incomingCallId; for outgoing calls it stays null until ApiClient.startCall
    // returns. It keys the signaling collector and the end-call effect, and both end paths read it
    // to decide whether endCall can be sent.
    var callId by remember { mutableStateOf(incomingCallId) }
    // Seconds spent connected, counted by the one-second timer effect and shown through
    // formatDuration.
    var duration by remember { mutableIntStateOf(0) }
    var isMicMuted by remember { mutableStateOf(false) }
    var isCameraOn by remember { mutableStateOf(true) }
    var isFrontCamera by remember { mutableStateOf(true) }
    var isSpeakerOn by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var lastSignalTimestamp by remember { mutableLongStateOf(0L) }
    // Once true it is not reset in this screen: it makes endCallAction a no-op, cancels the
    // signaling collector, blocks outgoing setup and triggers the cleanup effect that calls
    // onBack.
    var callEndHandled by remember { mutableStateOf(false) }
    // Set only when every requested permission (microphone and camera) comes back granted.
    var permissionsGranted by remember { mutableStateOf(false) }
    // Toggled by tapping the root while CONNECTED; in every other state the top bar and controls
    // are shown regardless of this flag.
    var controlsVisible by remember { mutableStateOf(true) }
    // Holds the coroutine that calls restartIce after a disconnect; cancelled when ICE reconnects
    // and on dispose.
    var reconnectJob by remember { mutableStateOf<Job?>(null) }
    var reconnectAttempts by remember { mutableIntStateOf(0) }
    // Kept so audio focus is requested only once per screen and can be abandoned in the dispose
    // block.
    var audioFocusRequest by remember { mutableStateOf<AudioFocusRequest?>(null) }
    var showStats by remember { mutableStateOf(false) }
    // One line per stats entry, "type: members", refreshed every two seconds while connected and
    // shown in the stats dialog.
    var callStats by remember { mutableStateOf<List<String>>(emptyList()) }
    // Pixel offsets of the PiP window, accumulated from raw drag deltas and applied before the
    // top-end alignment.
    var pipOffsetX by remember { mutableFloatStateOf(0f) }
    var pipOffsetY by remember { mutableFloatStateOf(0f) }

    // ── WebRTC state ──
    var peerConnection by remember { mutableStateOf<PeerConnection?>(null) }
    var localAudioTrack by remember { mutableStateOf<AudioTrack?>(null) }
    var localVideoTrack by remember { mutableStateOf<VideoTrack?>(null) }
    var remoteVideoTrack by remember { mutableStateOf<VideoTrack?>(null) }
    // Both are created by initWebRtc; the EGL context is shared by the codecs, the capture helpers
    // and both renderers, which is why eglBase is released last on dispose.
    var peerConnectionFactory by remember { mutableStateOf<PeerConnectionFactory?>(null) }
    var audioSource by remember { mutableStateOf<AudioSource?>(null) }
    var videoSource by remember { mutableStateOf<VideoSource?>(null) }
    var cameraCapturer by remember { mutableStateOf<CameraVideoCapturer?>(null) }
    var eglBase by remember { mutableStateOf<EglBase?>(null) }
    var surfaceTextureHelper by remember { mutableStateOf<SurfaceTextureHelper?>(null) }
    // Remote candidate JSON that arrived before a remote description existed; drained right after
    // the remote answer or offer is set. A concurrent queue because WebRTC callbacks and
    // coroutines can touch these queues from different threads.
    val remoteIceQueue = remember { ConcurrentLinkedQueue<JSONObject>() }
    // Local candidates gathered while callId is still null; drained after startCall or answerCall
    // returns an id.
    val outboundIceQueue = remember { ConcurrentLinkedQueue<JSONObject>() }

    // ── Screen sharing state ──
    var isScreenSharing by remember { mutableStateOf(false) }
    // Screen-share objects are kept apart from the camera ones so stopScreenShare and the dispose
    // block can release them without touching the camera pipeline.
    var screenCapturer by remember { mutableStateOf<ScreenCapturerAndroid?>(null) }
    var screenVideoSource by remember { mutableStateOf<VideoSource?>(null) }
    var screenTrack by remember { mutableStateOf<VideoTrack?>(null) }
    var screenSurfaceTextureHelper by remember { mutableStateOf<SurfaceTextureHelper?>(null) }

    // Used for audio focus, communication mode and speakerphone routing.
    val audioManager = remember {
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    // Both values are written only by the quality monitor from the measured round-trip time;
    // networkQuality is the label shown in the top bar.
    var networkQuality by remember { mutableStateOf("good") }
    var networkScore by remember { mutableStateOf(4.5f) }

    // qualityMonitorActive and callActive are cleared first in onDispose so loops and WebRTC
    // callbacks that outlive the composition stop acting. endCallSent is flipped with
    // compareAndSet by both endCallAction and onDispose, so at most one endCall request is sent.
    val qualityMonitorActive = remember { AtomicBoolean(true) }
    val callActive = remember { AtomicBoolean(true) }
    val endCallSent = remember { AtomicBoolean(false) }

    val connectivityManager = remember {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    // Restart ICE when the network comes back while reconnecting
    DisposableEffect(peerConnection) {
        // Keyed on peerConnection, so the callback is registered again once the connection exists;
        // it reads callState at call time and only restarts ICE while RECONNECTING.
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                if (callActive.get() && callState == VideoCallState.RECONNECTING) {
                    peerConnection?.restartIce()
                }
            }
        }
        // Registration failures are swallowed so the call continues without network-change
        // handling.
        try { connectivityManager.registerDefaultNetworkCallback(callback) } catch (_: Exception) {}
        onDispose {
            try { connectivityManager.unregisterNetworkCallback(callback) } catch (_: Exception) {}
        }
    }

    // Network quality from the round-trip time of the active candidate pair
    LaunchedEffect(callState, peerConnection) {
        // Restarts on every callState or peerConnection change and exits at once while there is no
        // connection.
        val pc = peerConnection ?: return@LaunchedEffect
        while (qualityMonitorActive.get() && callState == VideoCallState.CONNECTED) {
            // getStats answers asynchronously; only the first succeeded candidate pair with a
            // Double round-trip time counts. Example: 0.12 s gives "good" and 4.5, 0.45 s gives
            // "poor" and 2.5, and exactly 0.3 s counts as poor. A report without that value leaves
            // both unchanged.
            pc.getStats { report ->
                val rtt = report.statsMap.values
                    .firstOrNull { it.type == "candidate-pair" && it.members["state"] == "succeeded" }
                    ?.members?.get("currentRoundTripTime") as? Double
                if (rtt != null) {
                    networkScore = if (rtt < 0.3) 4.5f else 2.5f
                    networkQuality = if (rtt < 0.3) "good" else "poor"
                }
            }
            // Polls every two seconds; delay is also the cancellation point when the keys change.
            delay(2000)
        }
    }

    // ── Privacy Settings (loaded from SharedPreferences, default: ON = always relay) ──
    val privacyPrefs = remember {
        // Privacy choices are read from a private preferences file.
        context.getSharedPreferences("mars_privacy", Context.MODE_PRIVATE)
    }
    // Read once per screen instance with a default of true; when true, createPeerConnection limits
    // ICE to relay candidates, so media flows only through the TURN servers in iceServers.
    val alwaysRelayCalls = remember { privacyPrefs.getBoolean("always_relay_calls", true) }

    var iceServers by remember { mutableStateOf<List<PeerConnection.IceServer>>(emptyList()) }
    var iceServersLoaded by remember { mutableStateOf(false) }

    // Fetched once per screen. iceServersLoaded is set whether or not the fetch succeeds, so setup
    // proceeds with whatever list is present (empty after a failure).
    LaunchedEffect(Unit) {
        try {
            iceServers = ApiClient.getIceServers()
        } catch (e: Exception) {
            Log.w("VideoCallScreen", "ICE server fetch failed", e)
        }
        // Gates outgoing setup, the wait inside answerIncomingCall and autoAnswer.
        iceServersLoaded = true
    }

    // Both renderers are created by AndroidView factories, so they can appear before or after the
    // tracks and EGL context they need.
    var localRenderer by remember { mutableStateOf<SurfaceViewRenderer?>(null) }
    var remoteRenderer by remember { mutableStateOf<SurfaceViewRenderer?>(null) }
    // Shared by the remote renderer factory and its effect so the renderer is initialised only
    // once whichever runs first.
    var remoteRendererReady by remember { mutableStateOf(false) }

    // Idempotent through callEndHandled. The endCall request runs on the application scope with
    // NonCancellable because setting callEndHandled leads to onBack, and a screen-scoped coroutine
    // could be cancelled before the request finishes. If callId is still null, as for an outgoing
    // call before startCall returns, nothing is sent.
    fun endCallAction(reason: String) {
        if (callEndHandled) return
        callEndHandled = true
        callState = VideoCallState.ENDED
        val id = callId
        // The same flag is checked in onDispose, so whichever runs first sends the request.
        if (id != null && endCallSent.compareAndSet(false, true)) {
            MarsApplication.appScope.launch(NonCancellable) {
                ApiClient.endCall(id, reason)
            }
        }
    }

    // Adapts SdpObserver to lambdas. onSetSuccess is ignored, so set calls only report failures;
    // the default failure handler shows the error and moves the call to ENDED.
    fun sdpObserver(
        onCreate: (SessionDescription) -> Unit = {},
        onFailure: (String?) -> Unit = { error ->
            errorMessage = error
            callState = VideoCallState.ENDED
        }
    ): SdpObserver = object : SdpObserver {
        override fun onCreateSuccess(sdp: SessionDescription) = onCreate(sdp)
        override fun onSetSuccess() {}
        override fun onCreateFailure(error: String?) = onFailure(error)
        override fun onSetFailure(error: String?) = onFailure(error)
    }

    // Undoes the screen-share launcher: releases capturer, track, source and helper, puts the
    // camera track back on the video sender, reattaches it to the PiP and restarts camera capture
    // at 1280x720, 30 fps. Returns at once when not sharing.
    fun stopScreenShare(pc: PeerConnection) {
        if (!isScreenSharing) return
        try { screenCapturer?.stopCapture() } catch (_: Exception) {}
        screenCapturer?.dispose()
        screenCapturer = null
        screenTrack?.removeSink(localRenderer)
        screenTrack?.dispose()
        screenTrack = null
        screenVideoSource?.dispose()
        screenVideoSource = null
        screenSurfaceTextureHelper?.dispose()
        screenSurfaceTextureHelper = null
        val cameraTrack = localVideoTrack
        if (cameraTrack != null) {
            // Picks the first sender whose track is video or absent, which skips the audio sender.
            // The false argument means the sender does not take ownership, so this screen still
            // disposes the camera track itself.
            pc.senders.firstOrNull { it.track()?.kind() == "video" || it.track() == null }?.setTrack(cameraTrack, false)
            localRenderer?.let { cameraTrack.addSink(it) }
            try { cameraCapturer?.startCapture(1280, 720, 30) } catch (_: Exception) {}
        }
        isScreenSharing = false
        // Switches the foreground service back to the video type after the "screen" type used
        // while sharing.
        try { CallForegroundService.start(context, "video", calleeName.ifEmpty { calleeUsername }, callId) } catch (_: Exception) {}
    }

    // Prefers the first front-facing Camera2 device, then the first device of any kind, and
    // returns null when there is none, in which case the call continues audio-only. No camera
    // events handler is passed.
    fun createCameraCapturer(): CameraVideoCapturer? {
        val enumerator = Camera2Enumerator(context)
        val deviceNames = enumerator.deviceNames
        for (name in deviceNames) {
            if (enumerator.isFrontFacing(name)) {
                return enumerator.createCapturer(name, null)
            }
        }
        return if (deviceNames.isNotEmpty()) enumerator.createCapturer(deviceNames[0], null) else null
    }

    // Unified Plan with continual gathering, so new local candidates keep arriving after network
    // changes and ICE restarts. The observer maps ICE connection states onto callState and
    // forwards local candidates to the signaling API.
    fun createPeerConnection(clientFactory: PeerConnectionFactory): PeerConnection? {
        val rtcConfig = PeerConnection.RTCConfiguration(iceServers).apply {
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
            continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
            if (alwaysRelayCalls) {
                iceTransportsType = PeerConnection.IceTransportsType.RELAY
            }
        }
        val observer = object : PeerConnection.Observer {
            override fun onSignalingChange(state: PeerConnection.SignalingState?) {}

            // CONNECTED or COMPLETED clears any reconnect attempt and marks the call connected.
            // DISCONNECTED from CONNECTED moves to RECONNECTING and issues one ICE restart. FAILED
            // ends the call with a message. Other states are ignored.
            override fun onIceConnectionChange(state: PeerConnection.IceConnectionState?) {
                when (state) {
                    PeerConnection.IceConnectionState.CONNECTED,
                    PeerConnection.IceConnectionState.COMPLETED -> {
                        reconnectJob?.cancel()
                        reconnectJob = null
                        reconnectAttempts = 0
                        callState = VideoCallState.CONNECTED
                    }
                    PeerConnection.IceConnectionState.DISCONNECTED -> {
                        // These callbacks arrive on a WebRTC thread and can come after the screen
                        // is gone, hence the callActive check.
                        if (callActive.get() && callState == VideoCallState.CONNECTED) {
                            callState = VideoCallState.RECONNECTING
                            reconnectJob?.cancel()
                            // reconnectAttempts counts each disconnect that starts a restart and
                            // is reset to 0 on reconnection.
                            reconnectJob = scope.launch {
                                reconnectAttempts++
                                peerConnection?.restartIce()
                            }
                        }
                    }
                    PeerConnection.IceConnectionState.FAILED -> {
                        if (callActive.get()) {
                            errorMessage = "ICE connection failed"
                            callState = VideoCallState.ENDED
                        }
                    }
                    else -> {}
                }
            }

            override fun onIceConnectionReceivingChange(receiving: Boolean) {}

            override fun onIceGatheringChange(state: PeerConnection.IceGatheringState?) {}

            // Each candidate is serialized as sdpMid, sdpMLineIndex and candidate; it is sent at
            // once when callId is known, or queued until the call is registered.
            override fun onIceCandidate(candidate: IceCandidate) {
                val json = JSONObject()
                    .put("sdpMid", candidate.sdpMid)
                    .put("sdpMLineIndex", candidate.sdpMLineIndex)
                    .put("candidate", candidate.sdp)
                val id = callId
                if (id == null) {
                    // No call id yet: send once the call has been registered
                    outboundIceQueue.add(json)
                    // The id may have been set while this candidate was being queued.
                    val lateId = callId
                    if (lateId != null) {
                        // Drains the whole queue, including candidates queued earlier, so a
                        // candidate added after the startCall drain has finished is still sent. A
                        // failed send drops that candidate.
                        scope.launch {
                            while (true) {
                                val queued = outboundIceQueue.poll() ?: break
                                try { ApiClient.sendIceCandidate(lateId, queued) } catch (_: Exception) {}
                            }
                        }
                    }
                } else {
                    // Each known-id candidate is sent in its own coroutine, with send failures
                    // swallowed.
                    scope.launch {
                        try { ApiClient.sendIceCandidate(id, json) } catch (_: Exception) {}
                    }
                }
            }

            override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {}

            override fun onAddStream(stream: MediaStream?) {}

            override fun onRemoveStream(stream: MediaStream?) {}

            override fun onDataChannel(channel: DataChannel?) {}

            override fun onRenegotiationNeeded() {}

            // Only video tracks are kept; remote audio is played by WebRTC's audio device without
            // a sink. If the remote renderer does not exist yet, its factory or effect attaches
            // the sink later.
            override fun onTrack(transceiver: RtpTransceiver) {
                val track = transceiver.receiver.track() as? VideoTrack ?: return
                remoteVideoTrack = track
                remoteRenderer?.let { track.addSink(it) }
            }
        }
        // May return null; both setup paths turn that into an IllegalStateException.
        return clientFactory.createPeerConnection(rtcConfig, observer)
    }

    // Initialises WebRTC globally, creates the EGL context and builds a factory with EGL-backed
    // codecs; the two true flags on the encoder factory enable the Intel VP8 encoder and H.264
    // High profile. Each failure is rethrown with a message that ends up in errorMessage.
    fun initWebRtc(): Pair<PeerConnectionFactory, EglBase> {
        try {
            val initOptions = PeerConnectionFactory.InitializationOptions.builder(context)
                .createInitializationOptions()
            PeerConnectionFactory.initialize(initOptions)
        } catch (e: Exception) {
            throw RuntimeException(
                "WebRTC initialization failed: ${e.message}. Calls may not be supported on this device.", e)
        }
        val newEglBase = try {
            EglBase.create()
        } catch (e: Exception) {
            throw RuntimeException(
                "EglBase.create() failed — device may lack OpenGL ES 3.0: ${e.message}", e)
        }
        // eglBase is stored before the factory is built so renderers created meanwhile can pick up
        // the context.
        eglBase = newEglBase
        val clientFactory = try {
            PeerConnectionFactory.builder()
                .setVideoDecoderFactory(DefaultVideoDecoderFactory(newEglBase.eglBaseContext))
                .setVideoEncoderFactory(DefaultVideoEncoderFactory(newEglBase.eglBaseContext, true, true))
                .createPeerConnectionFactory()
        } catch (e: Exception) {
            // The fresh EGL context is released when the factory cannot be built.
            newEglBase.release()
            throw RuntimeException("PeerConnectionFactory creation failed: ${e.message}", e)
        }
        return Pair(clientFactory, newEglBase)
    }

    // ── Permission launcher ──
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { granted ->
        if (granted.values.all { it }) {
            // The result is a map of permission to granted flag; every value must be true.
            permissionsGranted = true
        } else {
            // callEndHandled is set directly, so endCallAction later returns early and any endCall
            // request is left to the dispose block.
            errorMessage = context.getString(R.string.video_call_permission_denied)
            callEndHandled = true
            callState = VideoCallState.ENDED
        }
    }

    // Asked once, on first composition, for both microphone and camera.
    LaunchedEffect(Unit) {
        permissionLauncher.launch(
            arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        )
    }

    // Audio routing and foreground service once media is allowed
    LaunchedEffect(callState, permissionsGranted) {
        // Re-runs on every callState change until ENDED; focus is requested once, while the
        // communication mode and the foreground service start are repeated, so the service
        // receives the callId once it is known.
        if (!permissionsGranted || callState == VideoCallState.ENDED) return@LaunchedEffect
        if (audioFocusRequest == null) {
            // Transient focus suits a call that will end and hand focus back.
            val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).build()
            audioManager.requestAudioFocus(request)
            audioFocusRequest = request
        }
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        try {
            // The notification label falls back to the username when the display name is empty.
            CallForegroundService.start(context, "video", calleeName.ifEmpty { calleeUsername }, callId)
        } catch (_: Exception) {}
    }

    // Leaving CONNECTED cancels the loop; duration is not reset, so time after a reconnection adds
    // to the earlier count.
    LaunchedEffect(callState) {
        if (callState == VideoCallState.CONNECTED) {
            while (true) {
                delay(1000)
                duration++
            }
        }
    }

    // Fills callStats for the stats dialog every two seconds while connected; the callback writes
    // the state asynchronously.
    LaunchedEffect(callState) {
        while (callState == VideoCallState.CONNECTED) {
            peerConnection?.getStats { report ->
                callStats = report.statsMap.values.map { stats -> "${stats.type}: ${stats.members}" }
            }
            delay(2000)
        }
    }

    // Incoming signaling for the current call
    LaunchedEffect(callId, callEndHandled) {
        // Starts collecting once callId exists, which for outgoing calls is after startCall, and
        // stops when callEndHandled becomes true because that key change cancels the collect.
        val id = callId ?: return@LaunchedEffect
        if (callEndHandled) return@LaunchedEffect
        ApiClient.observeCallSignals(id).collect { signal ->
            if (!callActive.get()) return@collect
            // Stamp of the most recent signal, written on every signal received.
            lastSignalTimestamp = System.currentTimeMillis()
            val pc = peerConnection
            when (signal.optString("type")) {
                "answer" -> if (pc != null) {
                    // The answer is applied, then the candidates that arrived before it are added
                    // in arrival order.
                    pc.setRemoteDescription(
                        sdpObserver(),
                        SessionDescription(SessionDescription.Type.ANSWER, signal.optString("sdp"))
                    )
                    while (true) {
                        val queued = remoteIceQueue.poll() ?: break
                        pc.addIceCandidate(
                            IceCandidate(queued.optString("sdpMid"), queued.optInt("sdpMLineIndex"), queued.optString("candidate"))
                        )
                    }
                }
                "ice" -> {
                    // optInt falls back to 0 and optString to an empty string when a field is
                    // missing.
                    val candidate = IceCandidate(
                        signal.optString("sdpMid"), signal.optInt("sdpMLineIndex"), signal.optString("candidate")
                    )
                    // Candidates can only be applied after the remote description is set
                    if (pc != null && pc.remoteDescription != null) {
                        pc.addIceCandidate(candidate)
                    } else {
                        // The raw JSON is kept; it is applied after the remote answer here or the
                        // remote offer in answerIncomingCall.
                        remoteIceQueue.add(signal)
                    }
                }
                "end" -> {
                    // Remote hang-up sets callEndHandled directly, so endCallAction stays a no-op
                    // and the dispose block sends the final endCall.
                    callEndHandled = true
                    callState = VideoCallState.ENDED
                }
            }
        }
    }

    // Outgoing call setup
    LaunchedEffect(permissionsGranted, iceServersLoaded) {
        // Outgoing calls only. Keyed on both flags so setup starts when the later of permissions
        // and ICE servers arrives; an ended call never starts setup.
        if (incomingCallId != null || !permissionsGranted || !iceServersLoaded || callEndHandled) return@LaunchedEffect
        try {
            // Audio and camera tracks are added before createOffer so the offer already carries
            // both media sections.
            val (factory, egl) = initWebRtc()
            peerConnectionFactory = factory
            val pc = createPeerConnection(factory) ?: throw IllegalStateException("PeerConnection creation failed")
            peerConnection = pc
            val audioSrc = factory.createAudioSource(MediaConstraints())
            audioSource = audioSrc
            val audioTrack = factory.createAudioTrack("audio0", audioSrc)
            localAudioTrack = audioTrack
            pc.addTrack(audioTrack)
            val capturer = createCameraCapturer()
            cameraCapturer = capturer
            if (capturer != null) {
                // Camera frames are delivered on this helper's thread using the shared EGL
                // context.
                val helper = SurfaceTextureHelper.create("CaptureThread", egl.eglBaseContext)
                surfaceTextureHelper = helper
                // isScreencast is false for a camera, which selects camera-oriented source
                // handling.
                val source = factory.createVideoSource(capturer.isScreencast)
                videoSource = source
                capturer.initialize(helper, context, source.capturerObserver)
                capturer.startCapture(1280, 720, 30)
                val track = factory.createVideoTrack("video0", source)
                localVideoTrack = track
                // The PiP renderer may not exist yet; its factory adds the sink when it is
                // created.
                localRenderer?.let { track.addSink(it) }
                pc.addTrack(track)
            }
            // Chain: offer created, set as local description (which starts candidate gathering),
            // sent via startCall, then callId is stored. Storing callId starts the signaling
            // collector that receives the answer, and the queued local candidates are flushed.
            pc.createOffer(sdpObserver(onCreate = { offer ->
                pc.setLocalDescription(sdpObserver(), offer)
                scope.launch {
                    try {
                        val id = ApiClient.startCall(calleeId, "video", offer.description)
                        callId = id
                        while (true) {
                            val queued = outboundIceQueue.poll() ?: break
                            // Unlike the observer path, a failed send here ends the call through
                            // the catch below.
                            ApiClient.sendIceCandidate(id, queued)
                        }
                    } catch (e: Exception) {
                        errorMessage = e.message
                        callState = VideoCallState.ENDED
                    }
                }
            }), MediaConstraints())
        } catch (e: Exception) {
            // Any setup failure ends the call with the exception message shown on screen.
            Log.e("VideoCallScreen", "WebRTC setup failed", e)
            errorMessage = e.message
            callState = VideoCallState.ENDED
        }
    }

    // Blocks repeated answers, hides the answer and decline buttons, and is cleared once the call
    // connects or fails.
    var isAnswering by remember { mutableStateOf(false) }

    // Guards, in order: answer mode, not already answering, still RINGING. It then resolves the
    // offer, dismisses the notification and, in a coroutine, builds the same media pipeline as an
    // outgoing call before answering the remote offer.
    fun answerIncomingCall() {
        if (incomingCallId == null) {
            Log.w("VideoCallScreen", "answerIncomingCall NO-OP: incomingCallId is null")
            return
        }
        if (isAnswering) {
            Log.w("VideoCallScreen", "answerIncomingCall NO-OP: answerInProgress=true (debounce)")
            return
        }
        if (callState != VideoCallState.RINGING) {
            Log.w("VideoCallScreen", "answerIncomingCall NO-OP: callState=$callState (expected RINGING)")
            return
        }
        // Blank strings count as missing. Example: offerSdp "" falls through to
        // IncomingCallOfferStore, and a missing or blank stored value ends the call with the
        // offer-missing message.
        val offer = offerSdp?.takeIf { it.isNotBlank() }
            ?: IncomingCallOfferStore.get(incomingCallId)?.takeIf { it.isNotBlank() }
        if (offer == null) {
            errorMessage = context.getString(R.string.voice_call_offer_missing)
            callEndHandled = true
            callState = VideoCallState.ENDED
            return
        }
        isAnswering = true
        try {
            IncomingCallNotificationHelper.dismiss(context, null)
        } catch (_: Exception) {}
        scope.launch {
            // Suspends until ICE servers are loaded; with autoAnswer they already are, so this
            // returns at once.
            snapshotFlow { iceServersLoaded }.first { it }
            // The screen may have been disposed while waiting, in which case nothing is built.
            if (!callActive.get()) return@launch
            try {
                val (factory, egl) = initWebRtc()
                peerConnectionFactory = factory
                val pc = createPeerConnection(factory) ?: throw IllegalStateException("PeerConnection creation failed")
                peerConnection = pc
                callId = incomingCallId
                val audioSrc = factory.createAudioSource(MediaConstraints())
                audioSource = audioSrc
                val audioTrack = factory.createAudioTrack("audio0", audioSrc)
                localAudioTrack = audioTrack
                pc.addTrack(audioTrack)
                val capturer = createCameraCapturer()
                cameraCapturer = capturer
                if (capturer != null) {
                    val helper = SurfaceTextureHelper.create("CaptureThread", egl.eglBaseContext)
                    surfaceTextureHelper = helper
                    val source = factory.createVideoSource(capturer.isScreencast)
                    videoSource = source
                    capturer.initialize(helper, context, source.capturerObserver)
                    capturer.startCapture(1280, 720, 30)
                    val track = factory.createVideoTrack("video0", source)
                    localVideoTrack = track
                    localRenderer?.let { track.addSink(it) }
                    pc.addTrack(track)
                }
                // The remote offer must be set before candidates can be applied or an answer
                // created; candidates queued while ringing are added right after.
                pc.setRemoteDescription(sdpObserver(), SessionDescription(SessionDescription.Type.OFFER, offer))
                while (true) {
                    val queued = remoteIceQueue.poll() ?: break
                    pc.addIceCandidate(
                        IceCandidate(queued.optString("sdpMid"), queued.optInt("sdpMLineIndex"), queued.optString("candidate"))
                    )
                }
                // Answer created, set locally, sent with answerCall, then queued local candidates
                // flushed; any failure there ends the call.
                pc.createAnswer(sdpObserver(onCreate = { answer ->
                    pc.setLocalDescription(sdpObserver(), answer)
                    scope.launch {
                        try {
                            ApiClient.answerCall(incomingCallId, answer.description)
                            while (true) {
                                val queued = outboundIceQueue.poll() ?: break
                                ApiClient.sendIceCandidate(incomingCallId, queued)
                            }
                        } catch (e: Exception) {
                            errorMessage = e.message
                            callEndHandled = true
                            callState = VideoCallState.ENDED
                        }
                    }
                }), MediaConstraints())
            } catch (e: Exception) {
                Log.e("VideoCallScreen", "Answering failed", e)
                errorMessage = e.message
                callEndHandled = true
                callState = VideoCallState.ENDED
            }
        }
    }

    // Uses the same guards as a tap on Answer, so it does nothing once answering has started or
    // the state has left RINGING.
    LaunchedEffect(autoAnswer, iceServersLoaded, incomingCallId) {
        if (autoAnswer && incomingCallId != null && iceServersLoaded) {
            answerIncomingCall()
        }
    }

    // Handles the screen-capture consent result; a cancelled request, missing data or a call
    // without connection, factory or EGL context returns silently.
    val screenShareLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data
        val pc = peerConnection
        val factory = peerConnectionFactory
        val egl = eglBase
        if (result.resultCode != Activity.RESULT_OK || data == null || pc == null || factory == null || egl == null) {
            return@rememberLauncherForActivityResult
        }
        scope.launch {
            if (!callActive.get()) return@launch
            try {
                // Moves the foreground service to the screen type before capture starts.
                CallForegroundService.start(context, "screen", calleeName.ifEmpty { calleeUsername }, callId)
            } catch (_: Exception) {}
            var helper: SurfaceTextureHelper? = null
            var source: VideoSource? = null
            var capturer: ScreenCapturerAndroid? = null
            try {
                // The camera is stopped while sharing and restarted in the catch if sharing fails.
                try { cameraCapturer?.stopCapture() } catch (_: Exception) {}
                helper = SurfaceTextureHelper.create("ScreenCaptureThread", egl.eglBaseContext)
                source = factory.createVideoSource(true)
                // The capturer is built from the consent intent; the projection callback has no
                // overrides.
                capturer = ScreenCapturerAndroid(data, object : MediaProjection.Callback() {})
                capturer.initialize(helper, context, source.capturerObserver)
                capturer.startCapture(1280, 720, 30)
                val track = factory.createVideoTrack("screen0", source)
                // The PiP switches from the camera track to the screen track.
                localRenderer?.let { renderer ->
                    localVideoTrack?.removeSink(renderer)
                    track.addSink(renderer)
                }
                // Replaces the outgoing video on the existing sender rather than adding a track,
                // with the same sender choice as stopScreenShare.
                pc.senders.firstOrNull { it.track()?.kind() == "video" || it.track() == null }?.setTrack(track, false)
                // Stored only after every step succeeded, so stopScreenShare and dispose see
                // complete objects; on failure the locals are released in the catch.
                screenCapturer = capturer
                screenVideoSource = source
                screenTrack = track
                screenSurfaceTextureHelper = helper
                isScreenSharing = true
            } catch (e: Exception) {
                Log.w("VideoCallScreen", "Screen share failed", e)
                try { capturer?.stopCapture() } catch (_: Exception) {}
                capturer?.dispose()
                source?.dispose()
                helper?.dispose()
                try { cameraCapturer?.startCapture(1280, 720, 30) } catch (_: Exception) {}
            }
        }
    }

    // Turns any ENDED state with a known callId into endCallAction, which covers ICE failure, SDP
    // failure and setup errors. Without a callId, the screen stays on the ended status with
    // errorMessage until Back is pressed.
    LaunchedEffect(callState, callId) {
        if (callState == VideoCallState.ENDED && callId != null) {
            endCallAction("ended")
        }
    }

    // On connection the answering flag is cleared and the notification dismissed; an error while
    // not ENDED ends the call with reason "failed".
    LaunchedEffect(isAnswering, callState) {
        if (isAnswering && callState == VideoCallState.CONNECTED) {
            isAnswering = false
            try { IncomingCallNotificationHelper.dismiss(context, null) } catch (_: Exception) {}
        } else if (isAnswering && errorMessage != null && callState != VideoCallState.ENDED) {
            isAnswering = false
            endCallAction("failed")
        }
    }

    // ── Cleanup on dispose ──
    DisposableEffect(Unit) {
        onDispose {
            qualityMonitorActive.set(false)
            callActive.set(false)
            val id = callId
            if (id != null && endCallSent.compareAndSet(false, true)) {
                MarsApplication.appScope.launch(NonCancellable) {
                    ApiClient.endCall(id, "ended")
                }
            }
            reconnectJob?.cancel()
            try { screenCapturer?.stopCapture() } catch (_: Exception) {}
            screenCapturer?.dispose()
            try { cameraCapturer?.stopCapture() } catch (_: Exception) {}
            cameraCapturer?.dispose()
            remoteRenderer?.let { remoteVideoTrack?.removeSink(it) }
            localRenderer?.let { renderer ->
                localVideoTrack?.removeSink(renderer)
                screenTrack?.removeSink(renderer)
            }
            peerConnection?.dispose()
            screenTrack?.dispose()
            screenVideoSource?.dispose()
            screenSurfaceTextureHelper?.dispose()
            localVideoTrack?.dispose()
            localAudioTrack?.dispose()
            videoSource?.dispose()
            audioSource?.dispose()
            surfaceTextureHelper?.dispose()
            localRenderer?.release()
            remoteRenderer?.release()
            peerConnectionFactory?.dispose()
            eglBase?.release()
            audioFocusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
            audioManager.mode = AudioManager.MODE_NORMAL
            try { CallForegroundService.stop(context) } catch (_: Exception) {}
        }
    }

    // Paths that set callEndHandled without ENDED are brought into the ENDED state here.
    LaunchedEffect(callId, callEndHandled) {
        if (callEndHandled && callState != VideoCallState.ENDED) {
            callState = VideoCallState.ENDED
        }
    }

    // Release capture and renderers, then leave the screen
    LaunchedEffect(callEndHandled) {
        // Only stops capture and detaches sinks so no frames reach renderers being torn down;
        // native objects are freed in the dispose block.
        if (!callEndHandled) return@LaunchedEffect
        try { cameraCapturer?.stopCapture() } catch (_: Exception) {}
        try { screenCapturer?.stopCapture() } catch (_: Exception) {}
        remoteRenderer?.let { renderer -> remoteVideoTrack?.removeSink(renderer) }
        localRenderer?.let { renderer ->
            localVideoTrack?.removeSink(renderer)
            screenTrack?.removeSink(renderer)
        }
        onBack()
    }

    // While the call is live, Back ends it; once ended, Back leaves.
    BackHandler {
        if (callEndHandled) onBack() else endCallAction("ended")
    }

    // Example: an empty calleeName with username "mia" shows "mia"; both empty show "User".
    val displayName = calleeName.ifEmpty { calleeUsername.ifEmpty { "User" } }
    val colors = MaterialTheme.colorScheme

    // Tapping the background toggles controls only while connected.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0A0E1A))
            .pointerInput(callState) {
                detectTapGestures(onTap = {
                    if (callState == VideoCallState.CONNECTED) controlsVisible = !controlsVisible
                })
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Remote video, full screen
        AndroidView(
            factory = { ctx ->
                SurfaceViewRenderer(ctx).also { renderer ->
                    remoteRenderer = renderer
                    // Initialises only when the EGL context already exists; otherwise the effect
                    // below does it once eglBase is set.
                    eglBase?.let { egl ->
                        if (!remoteRendererReady) {
                            renderer.init(egl.eglBaseContext, null)
                            renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
                            remoteRendererReady = true
                        }
                    }
                    // Attaches the remote track if it arrived before the renderer.
                    remoteVideoTrack?.addSink(renderer)
                }
            },
            modifier = Modifier.fillMaxSize()
        )

        // Covers the opposite order from the factory: the renderer exists first and the EGL
        // context or remote track arrives later.
        LaunchedEffect(remoteRenderer, eglBase, remoteVideoTrack) {
            val renderer = remoteRenderer ?: return@LaunchedEffect
            val egl = eglBase ?: return@LaunchedEffect
            if (!remoteRendererReady) {
                renderer.init(egl.eglBaseContext, null)
                renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
                remoteRendererReady = true
            }
            remoteVideoTrack?.addSink(renderer)
        }

        // Contact and status while there is no remote video
        if (callState != VideoCallState.CONNECTED || remoteVideoTrack == null) {
            // Covers the remote video until the call is connected and a remote track exists.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFF0A0E1A)),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Avatar(
                        name = displayName,
                        size = 100.dp,
                        userId = calleeId,
                        avatarUrl = avatarUrl ?: ""
                    )
                    Spacer(Modifier.height(16.dp))

                    Text(
                        text = displayName,
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Bold,
                        color = Color.White,
                        textAlign = TextAlign.Center
                    )
                    // Each state has its own text; CONNECTED shows the running duration here only
                    // when no remote video has arrived yet.
                    val statusText = when (callState) {
                        VideoCallState.CALLING -> stringResource(R.string.video_call_calling)
                        VideoCallState.RINGING -> stringResource(R.string.video_call_ringing)
                        VideoCallState.CONNECTED -> formatDuration(duration)
                        VideoCallState.RECONNECTING -> stringResource(R.string.video_call_reconnecting)
                        VideoCallState.ENDED -> stringResource(R.string.video_call_ended)
                    }
                    Text(
                        text = statusText,
                        fontSize = 16.sp,
                        color = Color.White.copy(alpha = 0.6f),
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(top = 4.dp)
                    )
                    // The error is shown beneath the status, which is how setup and permission
                    // failures reach the user.
                    if (errorMessage != null) {
                        Text(
                            text = errorMessage!!,
                            fontSize = 13.sp,
                            color = colors.error,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(top = 8.dp)
                        )
                    }
                }
            }
        }

        // ── Draggable local video PiP ──
        if (isCameraOn && localVideoTrack != null || isScreenSharing) {
            // Shown when the camera is on and its track exists, or during screen sharing (&& binds
            // tighter than ||). The offset is applied before alignment and padding, so drags move
            // the window from its top-end spot.
            Box(
                modifier = Modifier
                    .offset { IntOffset(pipOffsetX.roundToInt(), pipOffsetY.roundToInt()) }
                    .align(Alignment.TopEnd)
                    .padding(top = 48.dp, end = 12.dp)
                    .size(width = 120.dp, height = 160.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .pointerInput(Unit) {
                        // The drag is consumed so its movement is not handled as a tap.
                        detectDragGestures { change, dragAmount ->
                            change.consume()
                            pipOffsetX += dragAmount.x
                            pipOffsetY += dragAmount.y
                        }
                    }
            ) {
                // The PiP renderer is mirrored and set as a media overlay so its surface draws
                // above the full-screen remote surface. onRelease detaches and releases it when
                // the PiP leaves composition, for example when the camera is turned off, and
                // clears localRenderer so other code skips it.
                AndroidView(
                    factory = { ctx ->
                        SurfaceViewRenderer(ctx).also { renderer ->
                            eglBase?.let { renderer.init(it.eglBaseContext, null) }
                            renderer.setMirror(true)
                            renderer.setZOrderMediaOverlay(true)
                            localVideoTrack?.addSink(renderer)
                            localRenderer = renderer
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                    onRelease = { renderer ->
                        localVideoTrack?.removeSink(renderer)
                        renderer.release()
                        localRenderer = null
                    }
                )
            }
        }

        // ── Top bar: name, duration, network quality ──
        AnimatedVisibility(
            visible = controlsVisible || callState != VideoCallState.CONNECTED,
            modifier = Modifier.align(Alignment.TopStart),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Name and running time on the left, quality label on the right.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = displayName,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = Color.White
                    )
                    if (callState == VideoCallState.CONNECTED) {
                        Text(
                            text = formatDuration(duration),
                            fontSize = 13.sp,
                            color = Color.White.copy(alpha = 0.7f)
                        )
                    }
                }
                // Tapping the quality label opens the stats dialog once stats exist; keyed on
                // callStats, so the handler restarts with each refresh.
                Text(
                    text = networkQuality,
                    fontSize = 12.sp,
                    color = Color.White.copy(alpha = 0.7f),
                    modifier = Modifier.pointerInput(callStats) {
                        detectTapGestures(onTap = {
                            if (callStats.isNotEmpty()) showStats = true
                        })
                    }
                )
            }
        }

        // ── INCOMING CALL UI: Decline + Answer buttons ──
        if (callState == VideoCallState.RINGING && incomingCallId != null && !isAnswering) {
            // Shown only while ringing and not yet answering; drawn above the other layers.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 64.dp)
                    .zIndex(2f),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // Decline button
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(
                        modifier = Modifier
                            .size(72.dp)
                            .clip(CircleShape)
                            .background(colors.error)
                            .pointerInput("decline-$incomingCallId") {
                                // Sends endCall with reason "declined", since callId already holds
                                // the incoming id.
                                detectTapGestures(onTap = {
                                    endCallAction("declined")
                                })
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(Icons.Filled.CallEnd, stringResource(R.string.voice_call_decline), Modifier.size(32.dp), Color.White)
                    }
                    Text(stringResource(R.string.voice_call_decline), fontSize = 11.sp, color = Color.White.copy(alpha = 0.6f), modifier = Modifier.padding(top = 4.dp))
                }

                // Answer button
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(
                        modifier = Modifier
                            .size(72.dp)
                            .clip(CircleShape)
                            .background(Color(0xFF22C55E))
                            .pointerInput("accept-$incomingCallId") {
                                // Goes through the same guards as autoAnswer, so repeated taps are
                                // ignored.
                                detectTapGestures(onTap = {
                                    answerIncomingCall()
                                })
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(Icons.Filled.Videocam, stringResource(R.string.voice_call_accept), Modifier.size(32.dp), Color.White)
                    }
                    Text(stringResource(R.string.voice_call_accept), fontSize = 11.sp, color = Color.White.copy(alpha = 0.6f), modifier = Modifier.padding(top = 4.dp))
                }
            }
        }

        // ── Call controls ──
        AnimatedVisibility(
            visible = (controlsVisible || callState != VideoCallState.CONNECTED) &&
                callState in listOf(VideoCallState.CALLING, VideoCallState.CONNECTED, VideoCallState.RECONNECTING),
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Shown while calling, connected or reconnecting; hidden while ringing, where answer
            // and decline appear instead, and once ended.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 48.dp),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                VideoCallActionButton(
                    icon = if (isMicMuted) Icons.Filled.MicOff else Icons.Filled.Mic,
                    label = "Mic",
                    isMuted = isMicMuted
                ) {
                    // A disabled audio track keeps its sender but transmits silence.
                    isMicMuted = !isMicMuted
                    localAudioTrack?.setEnabled(!isMicMuted)
                }
                VideoCallActionButton(
                    icon = if (isCameraOn) Icons.Filled.Videocam else Icons.Filled.VideocamOff,
                    label = "Camera",
                    isMuted = !isCameraOn
                ) {
                    // Disabling the track sends black frames while capture continues; the flag
                    // also hides the PiP.
                    isCameraOn = !isCameraOn
                    localVideoTrack?.setEnabled(isCameraOn)
                }
                VideoCallActionButton(
                    icon = Icons.Filled.Cameraswitch,
                    label = "Flip",
                    isMuted = false
                ) {
                    // Switches between cameras with no result handler; the flag is flipped without
                    // waiting for the switch.
                    cameraCapturer?.switchCamera(null)
                    isFrontCamera = !isFrontCamera
                }
                VideoCallActionButton(
                    icon = if (isSpeakerOn) Icons.Filled.VolumeUp else Icons.Filled.VolumeOff,
                    label = "Speaker",
                    isMuted = !isSpeakerOn
                ) {
                    // Routes call audio between the loudspeaker and the earpiece.
                    isSpeakerOn = !isSpeakerOn
                    audioManager.isSpeakerphoneOn = isSpeakerOn
                }
                VideoCallActionButton(
                    icon = if (isScreenSharing) Icons.Filled.StopScreenShare else Icons.Filled.ScreenShare,
                    label = "Share",
                    isMuted = isScreenSharing
                ) {
                    // Stopping needs the live connection; starting opens the system consent
                    // screen, and screenShareLauncher does the rest.
                    if (isScreenSharing) {
                        peerConnection?.let { stopScreenShare(it) }
                    } else {
                        val projectionManager =
                            context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                        screenShareLauncher.launch(projectionManager.createScreenCaptureIntent())
                    }
                }
                VideoCallActionButton(
                    icon = Icons.Filled.CallEnd,
                    label = "End",
                    isMuted = false
                ) {
                    // Sends endCall with reason "ended" when the call has an id.
                    endCallAction("ended")
                }
            }
        }

        // Opened from the quality label; dismissing it only hides it, while the stats keep
        // refreshing.
        if (showStats && callStats.isNotEmpty()) {
            Dialog(onDismissRequest = { showStats = false }) {
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .background(Color(0xFF0A0E1A))
                        .padding(16.dp)
                ) {
                    callStats.forEach { line ->
                        Text(text = line, fontSize = 12.sp, color = Color.White)
                    }
                }
            }
        }
    }
}

/**
 * Tap handling uses detectTapGestures; isMuted inverts the look, white circle with dark icon, to
 * mark the active state.
 */
@Composable
private fun VideoCallActionButton(
    icon: ImageVector,
    label: String,
    isMuted: Boolean,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier.pointerInput(Unit) {
            detectTapGestures(onTap = { onClick() })
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(if (isMuted) Color.White else Color.White.copy(alpha = 0.15f)),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                icon, label, Modifier.size(22.dp),
                tint = if (isMuted) Color(0xFF0A0E1A) else Color.White
            )
        }
        Text(
            text = label,
            fontSize = 10.sp,
            color = Color.White.copy(alpha = 0.6f),
            modifier = Modifier.padding(top = 4.dp)
        )
    }
}

/** Format duration in seconds to "m:ss" string */
fun formatDuration(seconds: Int): String {
    // Example: 125 s gives "2:05"; hours are not split out, so 3725 s gives "62:05".
    val mins = seconds / 60
    val secs = seconds % 60
    return "%d:%02d".format(mins, secs)
}
