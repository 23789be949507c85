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
import com.lanlaro.app.data.IncomingCallNotificationHelper
import com.lanlaro.app.data.IncomingCallOfferStore
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.ChatViewModel
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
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
    val callState = remember { mutableStateOf(if (isIncoming) CallState.RINGING else CallState.CALLING) }
    val callIdState = remember { mutableStateOf<String?>(callId) }
    val ended = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val answerInProgress = remember { mutableStateOf(false) }
    val duration = remember { mutableIntStateOf(0) }
    var factory by remember { mutableStateOf<PeerConnectionFactory?>(null) }
    var peerConnection by remember { mutableStateOf<PeerConnection?>(null) }
    val remoteIceQueue = remember { ConcurrentLinkedQueue<IceCandidate>() }
    val endPosted = remember { AtomicBoolean(false) }
    val callbackAlive = remember { AtomicBoolean(true) }

    // Sends the end request once (endCallAction) and clears the ringing call from the view model.
    fun endCall(reason: String) {
        endCallAction(endPosted, ended, callState, callIdState, reason)
        if (chatViewModel.incomingCall.value?.callId == callId) chatViewModel._incomingCall.value = null
    }

    fun answer() {
        if (callState.value != CallState.RINGING || answerInProgress.value) return
        val offer = incomingCall?.takeIf { it.callId == callId }?.offerSdp?.takeIf { it.isNotBlank() }
            ?: IncomingCallOfferStore.get(callId)?.takeIf { it.isNotBlank() }
        if (offer == null) {
            errorMessage.value = context.getString(R.string.voice_call_offer_missing)
            endCall("failed")
            return
        }
        answerInProgress.value = true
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
                                PeerConnection.IceConnectionState.COMPLETED -> {
                                    answerInProgress.value = false
                                    callState.value = CallState.CONNECTED
                                }
                                PeerConnection.IceConnectionState.DISCONNECTED ->
                                    if (callState.value == CallState.CONNECTED) callState.value = CallState.RECONNECTING
                                PeerConnection.IceConnectionState.FAILED -> endCall("failed")
                                else -> {}
                            }
                        }
                    }
                    override fun onIceConnectionReceivingChange(receiving: Boolean) {}
                    override fun onIceGatheringChange(state: PeerConnection.IceGatheringState?) {}
                    override fun onIceCandidate(candidate: IceCandidate) {
                        scope.launch(Dispatchers.IO) { sendIceCandidate(callId, candidate) }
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
                val flushQueued = IceCandidateFlusher(pc, remoteIceQueue)
                pc.setRemoteDescription(
                    sdpObserver({ desc ->
                        flushQueued(desc)
                        pc.createAnswer(sdpObserver({ answer ->
                            if (answer != null) {
                                pc.setLocalDescription(sdpObserver(), answer)
                                scope.launch(Dispatchers.IO) {
                                    answerIncomingCall(callbackAlive, answer, callId, errorMessage, ended, callState)
                                }
                            }
                        }, { e -> scope.launch { errorMessage.value = e; endCall("failed") } }), MediaConstraints())
                    }, { e -> scope.launch { errorMessage.value = e; endCall("failed") } }),
                    SessionDescription(SessionDescription.Type.OFFER, offer)
                )
            } catch (e: Throwable) {
                // The WebRTC native library may be missing (no device): the call cannot go on.
                Log.e("WebRTCCallScreen", "Answering failed", e)
                errorMessage.value = e.message ?: context.getString(R.string.voice_call_not_supported)
                endCall("failed")
            }
        }
    }

    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { granted ->
        if (granted.values.all { it }) answer()
        else {
            errorMessage.value = context.getString(R.string.video_call_permission_denied)
            endCall("declined")
        }
    }

    // Remote ICE candidates and the other side's hang-up from the event feed.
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
                    markEnded(ended)
                    callState.value = CallState.ENDED
                }
            }
        }
    }

    // The hang-up that the view model's live events report (CallEndedSignal).
    LaunchedEffect(Unit) { watchEnded(ended, callIdState, callState) }

    // The ringing call was cleared elsewhere (caller hung up, another device answered).
    LaunchedEffect(incomingCall) {
        if (incomingCall == null && callState.value == CallState.RINGING && !answerInProgress.value) {
            markEnded(ended)
            callState.value = CallState.ENDED
        }
    }

    LaunchedEffect(answerInProgress.value, callState.value) {
        voiceCallRingingTimeoutLambda(context, answerInProgress, callState, ended, errorMessage, endPosted, callIdState)
    }

    DisposableEffect(callState.value) {
        CallRingbackEffect(if (isIncoming) callId else null, context, callState).invoke(this)
    }

    LaunchedEffect(callState.value) {
        voiceCallTimer(this, callState, duration)
        if (callState.value == CallState.ENDED) {
            if (chatViewModel.incomingCall.value?.callId == callId) chatViewModel._incomingCall.value = null
            delay(1000)
            onFinish()
        }
    }

    DisposableEffect(Unit) {
        onDispose {
            callbackAlive.set(false)
            if (!ended.value && callState.value != CallState.RINGING) endCall("ended")
            peerConnection?.dispose()
            factory?.dispose()
        }
    }

    BackHandler {
        if (ended.value) onFinish()
        else endCall(if (callState.value == CallState.RINGING) "declined" else "hangup")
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
            text = when (callState.value) {
                CallState.CALLING -> stringResource(R.string.video_call_calling)
                CallState.RINGING ->
                    if (answerInProgress.value) stringResource(R.string.video_call_calling)
                    else stringResource(R.string.video_call_ringing)
                CallState.CONNECTED -> "%d:%02d".format(duration.intValue / 60, duration.intValue % 60)
                CallState.RECONNECTING -> stringResource(R.string.video_call_reconnecting)
                CallState.ENDED -> stringResource(R.string.video_call_ended)
            }
        )
        errorMessage.value?.let {
            Spacer(Modifier.height(8.dp))
            Text(it, color = MaterialTheme.colorScheme.error)
        }
        Spacer(Modifier.height(48.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            if (callState.value == CallState.RINGING && !answerInProgress.value) {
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
            } else if (callState.value != CallState.ENDED) {
                Button(
                    onClick = { endCall("hangup") },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE53935))
                ) { Text(stringResource(R.string.voice_call_end)) }
            }
        }
    }
}
