package com.lanlaro.app.ui.screens

import android.Manifest
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.IncomingCallNotificationHelper
import com.lanlaro.app.data.IncomingCallOfferStore
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.ChatViewModel
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpTransceiver
import org.webrtc.SessionDescription

/**
 * The call opened from [ChatViewModel.incomingCall]: rings with Accept/Decline, answers with a
 * local SDP answer (`calls/{id}/answer`), trades ICE candidates and ends through `calls/{id}/end`.
 * The call screen is left through [onFinish] once the call ends on either side.
 */
@Composable
fun WebRTCCallScreen(
    callId: String,
    isVideo: Boolean,
    isIncoming: Boolean,
    peerName: String,
    authViewModel: AuthViewModel,
    chatViewModel: ChatViewModel,
    onFinish: () -> Unit,
    onNavigateToMessages: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val incomingCall by chatViewModel.incomingCall.collectAsStateWithLifecycle()
    var callState by remember { mutableStateOf(if (isIncoming) VideoCallState.RINGING else VideoCallState.CALLING) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var duration by remember { mutableIntStateOf(0) }
    var factory by remember { mutableStateOf<PeerConnectionFactory?>(null) }
    var peerConnection by remember { mutableStateOf<PeerConnection?>(null) }
    val remoteIceQueue = remember { ConcurrentLinkedQueue<IceCandidate>() }
    val endSent = remember { AtomicBoolean(false) }

    // Sends the end request once, whichever path gets here first, and clears the ringing call.
    fun endCall(reason: String) {
        callState = VideoCallState.ENDED
        if (endSent.compareAndSet(false, true)) {
            MarsApplication.appScope.launch(NonCancellable) { ApiClient.endCall(callId, reason) }
        }
        if (chatViewModel.incomingCall.value?.callId == callId) chatViewModel._incomingCall.value = null
    }

    fun answer() {
        if (callState != VideoCallState.RINGING) return
        val offer = incomingCall?.takeIf { it.callId == callId }?.offerSdp?.takeIf { it.isNotBlank() }
            ?: IncomingCallOfferStore.get(callId)?.takeIf { it.isNotBlank() }
        if (offer == null) {
            errorMessage = context.getString(R.string.voice_call_offer_missing)
            endCall("failed")
            return
        }
        callState = VideoCallState.CALLING
        try { IncomingCallNotificationHelper.dismiss(context, callId) } catch (_: Exception) {}
        scope.launch {
            try {
                val iceServers = try { ApiClient.getIceServers() } catch (e: Exception) { emptyList() }
                PeerConnectionFactory.initialize(
                    PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions()
                )
                val pcFactory = PeerConnectionFactory.builder().createPeerConnectionFactory()
                factory = pcFactory
                val rtcConfig = PeerConnection.RTCConfiguration(iceServers).apply {
                    sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
                }
                val pc = pcFactory.createPeerConnection(rtcConfig, object : PeerConnection.Observer {
                    override fun onSignalingChange(state: PeerConnection.SignalingState?) {}
                    override fun onIceConnectionChange(state: PeerConnection.IceConnectionState?) {
                        scope.launch {
                            when (state) {
                                PeerConnection.IceConnectionState.CONNECTED,
                                PeerConnection.IceConnectionState.COMPLETED -> callState = VideoCallState.CONNECTED
                                PeerConnection.IceConnectionState.DISCONNECTED ->
                                    if (callState == VideoCallState.CONNECTED) callState = VideoCallState.RECONNECTING
                                PeerConnection.IceConnectionState.FAILED -> endCall("failed")
                                else -> {}
                            }
                        }
                    }
                    override fun onIceConnectionReceivingChange(receiving: Boolean) {}
                    override fun onIceGatheringChange(state: PeerConnection.IceGatheringState?) {}
                    override fun onIceCandidate(candidate: IceCandidate) {
                        val json = JSONObject()
                            .put("sdpMid", candidate.sdpMid)
                            .put("sdpMLineIndex", candidate.sdpMLineIndex)
                            .put("candidate", candidate.sdp)
                        scope.launch { try { ApiClient.sendIceCandidate(callId, json) } catch (_: Exception) {} }
                    }
                    override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {}
                    override fun onAddStream(stream: MediaStream?) {}
                    override fun onRemoveStream(stream: MediaStream?) {}
                    override fun onDataChannel(channel: DataChannel?) {}
                    override fun onRenegotiationNeeded() {}
                    override fun onTrack(transceiver: RtpTransceiver) {}
                }) ?: throw IllegalStateException("PeerConnection creation failed")
                peerConnection = pc
                val audioTrack = pcFactory.createAudioTrack("audio0", pcFactory.createAudioSource(MediaConstraints()))
                pc.addTrack(audioTrack)
                pc.setRemoteDescription(
                    SdpObserverCallbacks({
                        while (true) pc.addIceCandidate(remoteIceQueue.poll() ?: break)
                        pc.createAnswer(SdpObserverCallbacks({ answer ->
                            if (answer != null) {
                                pc.setLocalDescription(SdpObserverCallbacks({}, {}), answer)
                                scope.launch {
                                    try {
                                        ApiClient.answerCall(callId, answer.description)
                                    } catch (e: Exception) {
                                        errorMessage = e.message
                                        endCall("failed")
                                    }
                                }
                            }
                        }, { e -> scope.launch { errorMessage = e; endCall("failed") } }), MediaConstraints())
                    }, { e -> scope.launch { errorMessage = e; endCall("failed") } }),
                    SessionDescription(SessionDescription.Type.OFFER, offer)
                )
            } catch (e: Throwable) {
                // The WebRTC native library may be missing (no device): the call cannot go on.
                Log.e("WebRTCCallScreen", "Answering failed", e)
                errorMessage = e.message ?: context.getString(R.string.voice_call_not_supported)
                endCall("failed")
            }
        }
    }

    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { granted ->
        if (granted.values.all { it }) answer()
        else {
            errorMessage = context.getString(R.string.video_call_permission_denied)
            endCall("declined")
        }
    }

    // Remote ICE candidates and the other side's hang-up.
    LaunchedEffect(callId) {
        ApiClient.observeCallSignals(callId).collect { signal ->
            when (signal.optString("type")) {
                "ice" -> {
                    val candidate = IceCandidate(
                        signal.optString("sdpMid"), signal.optInt("sdpMLineIndex"), signal.optString("candidate")
                    )
                    val pc = peerConnection
                    if (pc != null && pc.remoteDescription != null) pc.addIceCandidate(candidate)
                    else remoteIceQueue.add(candidate)
                }
                "end" -> {
                    endSent.set(true)
                    endCall("ended")
                }
            }
        }
    }

    // The ringing call was cleared elsewhere (caller hung up, another device answered).
    LaunchedEffect(incomingCall) {
        if (incomingCall == null && callState == VideoCallState.RINGING) callState = VideoCallState.ENDED
    }

    LaunchedEffect(callState) {
        if (callState == VideoCallState.CONNECTED) {
            while (true) {
                delay(1000)
                duration++
            }
        }
        if (callState == VideoCallState.ENDED) {
            delay(1000)
            onFinish()
        }
    }

    DisposableEffect(Unit) {
        onDispose {
            if (callState != VideoCallState.ENDED && callState != VideoCallState.RINGING) endCall("ended")
            peerConnection?.dispose()
            factory?.dispose()
        }
    }

    BackHandler {
        if (callState == VideoCallState.ENDED) onFinish()
        else endCall(if (callState == VideoCallState.RINGING) "declined" else "hangup")
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = stringResource(if (isVideo) R.string.incoming_call_video else R.string.incoming_call_voice),
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Spacer(Modifier.height(8.dp))
        Text(text = peerName, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        Text(
            text = when (callState) {
                VideoCallState.CALLING -> stringResource(R.string.video_call_calling)
                VideoCallState.RINGING -> stringResource(R.string.video_call_ringing)
                VideoCallState.CONNECTED -> "%d:%02d".format(duration / 60, duration % 60)
                VideoCallState.RECONNECTING -> stringResource(R.string.video_call_reconnecting)
                VideoCallState.ENDED -> stringResource(R.string.video_call_ended)
            }
        )
        errorMessage?.let {
            Spacer(Modifier.height(8.dp))
            Text(it, color = MaterialTheme.colorScheme.error)
        }
        Spacer(Modifier.height(48.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            if (callState == VideoCallState.RINGING) {
                Button(
                    onClick = { endCall("declined") },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE53935))
                ) { Text(stringResource(R.string.voice_call_decline)) }
                Button(
                    onClick = {
                        permissionLauncher.launch(
                            if (isVideo) arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                            else arrayOf(Manifest.permission.RECORD_AUDIO)
                        )
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF43A047))
                ) { Text(stringResource(R.string.voice_call_accept)) }
            } else if (callState != VideoCallState.ENDED) {
                Button(
                    onClick = { endCall("hangup") },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE53935))
                ) { Text(stringResource(R.string.voice_call_end)) }
            }
        }
    }
}
