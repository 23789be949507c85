/*
 * A one-to-one voice call screen in Compose over WebRTC, outgoing or incoming. Every piece of call
 * state lives in remembered Compose state and is handed to a set of keyed effects. Those effects
 * fetch ICE servers, ask for the microphone, start or answer the call, poll signalling events,
 * enforce timeouts, route audio, run the timer and sample stats. Because the start and auto-answer
 * effects are keyed on permission and on the ICE fetch flag, they re-run as each becomes ready. On
 * leaving, a single disposable effect tears everything down, and the atomic alive flags tell late
 * WebRTC callbacks to stop.
 */
package com.lanlaro.app.ui.screens

import android.Manifest
import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFocusRequest
import android.media.AudioManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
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
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.IncomingCallNotificationHelper
import com.lanlaro.app.data.IncomingCallOfferStore
import com.lanlaro.app.data.api.ApiClient
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory

private suspend fun pollCallStats(
    scope: CoroutineScope,
    callState: MutableState<CallState>,
    peerConnection: MutableState<PeerConnection?>,
    hudAlive: AtomicBoolean,
    context: Context,
    prevSampleMs: MutableLongState,
    prevBytesRx: MutableLongState,
    prevBytesTx: MutableLongState,
    hudStats: MutableState<HudStats>,
    mosScore: MutableState<Float>,
    callQuality: MutableState<String>,
) {
    // Only a connected call with a peer connection is sampled; the calling effect is keyed on
    // state and connection, so any change cancels this loop and starts a fresh one.
    if (callState.value != CallState.CONNECTED) return
    val pc = peerConnection.value ?: return
    if (!scope.isActive) return
    // The loop exits through cancellation inside delay, or through the isActive check after each
    // request.
    delay(2000)
    while (true) {
        // getStats returns at once and delivers the report to this callback later, so samples can
        // land after the loop has moved on; hudAlive stops them from writing once the screen is
        // disposed.
        pc.getStats { report ->
            try {
                if (!hudAlive.get()) return@getStats

                var rttSec = 0.0
                var jitterSec = 0.0
                var packetsLost = 0L
                var packetsRx = 0L
                var packetsTx = 0L
                var bytesRx = 0L
                var bytesTx = 0L
                var codecId: String? = null
                var srtp: String? = null
                var dtls: String? = null

                // When several entries share a type, the last one in map iteration order wins;
                // only the transport ciphers keep an earlier value if a later entry lacks them.
                report.statsMap.values.forEach { stats ->
                    if (stats.type == "candidate-pair" &&
                        stats.members.containsKey("currentRoundTripTime")
                    ) {
                        rttSec = (stats.members["currentRoundTripTime"] as? Number)?.toDouble() ?: 0.0
                    }
                    if (stats.type == "inbound-rtp") {
                        jitterSec = (stats.members["jitter"] as? Number)?.toDouble() ?: 0.0
                        packetsLost = (stats.members["packetsLost"] as? Number)?.toLong() ?: 0L
                        packetsRx = (stats.members["packetsReceived"] as? Number)?.toLong() ?: 0L
                        bytesRx = (stats.members["bytesReceived"] as? Number)?.toLong() ?: 0L
                        codecId = stats.members["codecId"] as? String
                    }
                    if (stats.type == "outbound-rtp") {
                        packetsTx = (stats.members["packetsSent"] as? Number)?.toLong() ?: 0L
                        bytesTx = (stats.members["bytesSent"] as? Number)?.toLong() ?: 0L
                    }
                    if (stats.type == "transport") {
                        dtls = stats.members["dtlsCipher"] as? String ?: dtls
                        srtp = stats.members["srtpCipher"] as? String ?: srtp
                    }
                }

                // Codec details live in a separate stats entry referenced by the inbound stream
                val codec = codecId?.let { report.statsMap[it] }
                // For example, mimeType "audio/opus" becomes codec "opus". A mime type without '/'
                // is kept whole, and one ending in '/' falls back to the full string.
                val codecMime = codec?.members?.get("mimeType") as? String
                // A clockRate of 48000 gives 48 kHz; if it is missing, clockKHz is 0 and the HUD
                // keeps its previous value.
                val clockHz = (codec?.members?.get("clockRate") as? Number)?.toInt() ?: 0
                val codecName = codecMime?.substringAfter('/')?.takeIf { it.isNotEmpty() } ?: codecMime
                val clockKHz = if (clockHz > 0) clockHz / 1000 else 0

                val now = System.currentTimeMillis()
                var rxKbps = 0
                var txKbps = 0
                // The first sample only records a baseline, so both rates show 0 until a second
                // report arrives.
                if (prevSampleMs.longValue > 0) {
                    val delta = (now - prevSampleMs.longValue).coerceAtLeast(1L)
                    // Deltas are floored at 0 in case a new peer connection restarts the byte
                    // counters below the stored totals.
                    val rxDelta = (bytesRx - prevBytesRx.longValue).coerceAtLeast(0L)
                    val txDelta = (bytesTx - prevBytesTx.longValue).coerceAtLeast(0L)
                    // Bytes × 8 per millisecond equals kilobits per second: 25,000 bytes over
                    // 2,000 ms gives 25,000 × 8 / 2,000 = 100 kbps.
                    rxKbps = (rxDelta * 8 / delta).toInt()
                    txKbps = (txDelta * 8 / delta).toInt()
                }
                prevBytesRx.longValue = bytesRx
                prevBytesTx.longValue = bytesTx
                prevSampleMs.longValue = now

                // Loss is taken over lost plus received packets: 5 lost and 95 received gives 5 /
                // 100 = 0.05, which is passed to calculateMOS as 5 percent.
                val packetsTotal = packetsLost + packetsRx
                val lossRate = if (packetsTotal > 0) packetsLost.toDouble() / packetsTotal else 0.0
                val rttMs = rttSec * 1000.0
                val jitterMs = jitterSec * 1000.0
                val mos = calculateMOS(rttMs, jitterMs, lossRate * 100.0)
                // This is checked again because the screen may have been disposed while the report
                // was being parsed.
                if (!hudAlive.get()) return@getStats

                // Codec, clock and ciphers fall back to the previous sample's values, so a report
                // without them does not blank the HUD.
                hudStats.value = HudStats(
                    packetsRx,
                    packetsTx,
                    bytesRx,
                    bytesTx,
                    rxKbps,
                    txKbps,
                    codecName ?: hudStats.value.codec,
                    if (clockKHz > 0) clockKHz else hudStats.value.clockKHz,
                    srtp ?: hudStats.value.srtpCipher,
                    dtls ?: hudStats.value.dtlsCipher,
                    rttMs.toInt(),
                    jitterMs.toInt(),
                )
                mosScore.value = mos.toFloat()
                // Thresholds: a MOS of about 4.37 (100 ms RTT, 10 ms jitter, no loss) is "good",
                // while the same link with 5 % loss gives about 3.97, which is "medium".
                callQuality.value = when {
                    mos >= 4.0 -> "good"
                    mos >= 3.0 -> "medium"
                    else -> "poor"
                }
            } catch (_: Throwable) {
                // Stats errors are ignored.
            }
        }
        if (!scope.isActive) return
        delay(2000)
    }
}

private suspend fun fetchIceServers(
    iceServers: MutableState<List<PeerConnection.IceServer>>,
    iceServersFetched: MutableState<Boolean>,
) {
    try {
        // The request runs on the IO dispatcher, so the calling effect's scope is not blocked by
        // network work.
        val resp = withContext(Dispatchers.IO) { ApiClient.chatApi.getIceServers() }
        if (resp.isSuccessful && resp.body()?.ok == true) {
            // If body or data is null, these assertions throw a NullPointerException; the catch
            // below turns that into the same fallback as a failed request.
            val data = resp.body()!!.data!!
            if (data.iceServers.isNotEmpty()) {
                val servers = data.iceServers.map { ice ->
                    val urls = when (val raw = ice.urls) {
                        is List<*> -> raw.filterIsInstance<String>()
                        is String -> listOf(raw)
                        else -> emptyList()
                    }
                    // Username and credential are set only when present, which suits STUN entries
                    // that carry neither.
                    PeerConnection.IceServer.builder(urls).apply {
                        ice.username?.let { setUsername(it) }
                        ice.credential?.let { setPassword(it) }
                    }.createIceServer()
                }
                iceServers.value = servers
            }
        }
    } catch (_: Exception) {
        // fall through to STUN fallback
    }
    // A failed request, an empty list or an exception all end here with a single public STUN
    // server, so the call can still try a direct connection.
    if (iceServers.value.isEmpty()) {
        iceServers.value = listOf(
            PeerConnection.IceServer.builder("stun:stun.l.google.com:19302").createIceServer(),
        )
    }
    // The flag is set on every path, success or fallback, which releases the start and auto-answer
    // effects keyed on it.
    iceServersFetched.value = true
}

private fun requestRecordAudioPermission(
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
) {
    // The grant or denial arrives in the launcher callback registered in VoiceCallScreen, not as a
    // return value here.
    permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
}

/** One sample of the stats HUD, as [pollCallStats] reads it from the peer connection's report. */
data class HudStats(
    val packetsRx: Long = 0L,
    val packetsTx: Long = 0L,
    val bytesRx: Long = 0L,
    val bytesTx: Long = 0L,
    val rxKbps: Int = 0,
    val txKbps: Int = 0,
    val codec: String? = null,
    val clockKHz: Int = 0,
    val srtpCipher: String = "",
    val dtlsCipher: String = "",
    val rttMs: Int = 0,
    val jitterMs: Int = 0,
)

/** Mean opinion score (1 to 4.5) from round trip, jitter and loss, by the simplified E-model. */
internal fun calculateMOS(rttMs: Double, jitterMs: Double, lossPercent: Double): Double {
    /**
     * For 100 ms RTT, 10 ms jitter and no loss: effectiveLatency = 50 + 20 + 10 = 80.
     */
    val effectiveLatency = rttMs / 2 + jitterMs * 2 + 10
    /**
     * Below 160 ms, latency costs 1 point per 40 ms (80 gives r = 93.2 − 2 = 91.2); above that the
     * penalty steepens to 1 point per 10 ms past 120. Each loss percent subtracts 2.5.
     */
    val r = (if (effectiveLatency < 160) 93.2 - effectiveLatency / 40 else 93.2 - (effectiveLatency - 120) / 10) -
        lossPercent * 2.5
    /**
     * A negative rating factor, for example from 40 % loss, short-circuits to the floor score of
     * 1.
     */
    if (r < 0) return 1.0
    /**
     * Continuing with r = 91.2: 1 + 3.192 + 0.175 ≈ 4.37. The clamp keeps the score within 1 to
     * 4.5.
     */
    return (1 + 0.035 * r + 0.000007 * r * (r - 60) * (100 - r)).coerceIn(1.0, 4.5)
}

/** WebRTC set-up of a voice call: the library once, then a factory without video codecs. */
internal fun initWebRtc(context: Context): PeerConnectionFactory {
    PeerConnectionFactory.initialize(
        PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions()
    )
    return PeerConnectionFactory.builder().createPeerConnectionFactory()
}

/** Runs [then] once the lock screen is out of the way (at once when it is not shown). */
internal fun dismissKeyguardThen(context: Context, then: () -> Unit) {
    val activity = context as? Activity
    val keyguard = context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
    // A non-Activity context, a missing service or an unlocked device runs the action at once.
    if (activity == null || keyguard == null || !keyguard.isKeyguardLocked) {
        then()
        return
    }
    // Only success is overridden, so if the user cancels the dismissal or it fails, [then] never
    // runs.
    keyguard.requestDismissKeyguard(activity, object : KeyguardManager.KeyguardDismissCallback() {
        override fun onDismissSucceeded() = then()
    })
}

/** The answering path of a voice call, by tap or auto-answer: the stored offer wins over [offerSdp]. */
internal fun answerIncomingCall(
    context: Context,
    iceRestartAttempts: androidx.compose.runtime.MutableIntState,
    callState: MutableState<CallState>,
    answerInProgress: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    ended: MutableState<Boolean>,
    peerConnectionFactory: MutableState<PeerConnectionFactory?>,
    audioSource: MutableState<AudioSource?>,
    localAudioTrack: MutableState<AudioTrack?>,
    iceServers: MutableState<List<PeerConnection.IceServer>>,
    callId: MutableState<String?>,
    iceRestartJob: MutableState<Job?>,
    peerConnection: MutableState<PeerConnection?>,
    incomingCallId: String,
    offerSdp: String?,
    outboundIceQueue: ConcurrentLinkedQueue<IceCandidate>,
    iceCandidateQueue: ConcurrentLinkedQueue<IceCandidate>,
    callbackAlive: AtomicBoolean,
    scope: CoroutineScope,
    alwaysRelay: Boolean,
) {
    // This guard stops a tap and auto-answer from both answering, and blocks answering once the
    // call has left RINGING.
    if (answerInProgress.value || callState.value != CallState.RINGING) return
    // A blank offer, whether stored or passed in, counts as missing.
    val offer = IncomingCallOfferStore.get(incomingCallId)?.takeIf { it.isNotBlank() }
        ?: offerSdp?.takeIf { it.isNotBlank() }
    // With no offer there is nothing to answer, so the call is ended locally, with an error text
    // shown before the screen closes.
    if (offer == null) {
        errorMessage.value = context.getString(R.string.voice_call_offer_missing)
        markEnded(ended)
        callState.value = CallState.ENDED
        return
    }
    // The flag is set before the slower steps so that a second trigger returns at the guard above;
    // it is cleared again once the state reaches CONNECTED.
    answerInProgress.value = true
    // Failure to clear the notification is ignored so that it cannot block the answer.
    try { IncomingCallNotificationHelper.dismiss(context, incomingCallId) } catch (_: Exception) {}
    // Hands off to the overload that takes the resolved offer first and builds the answering peer
    // connection.
    answerIncomingCall(
        offer, context, peerConnectionFactory, audioSource, localAudioTrack, iceServers, alwaysRelay,
        outboundIceQueue, callId, scope, callbackAlive, iceRestartJob, iceRestartAttempts, callState,
        ended, peerConnection, errorMessage, incomingCallId, iceCandidateQueue
    )
}

/**
 * The 1:1 voice call, outgoing (no [incomingCallId]: offer through `calls/initiate`) or incoming
 * (rings until Accept, or answers at once with [autoAnswer]). Signalling comes from the event
 * poll ([VoiceCallEventsPoller]); [onBack] leaves once the call has ended.
 */
@Composable
fun VoiceCallScreen(
    calleeId: String,
    calleeName: String,
    calleeUsername: String,
    calleeAvatarUrl: String? = null,
    incomingCallId: String? = null,
    incomingOfferSdp: String? = null,
    autoAnswer: Boolean = false,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // A call with an incoming id begins ringing locally; otherwise it begins by calling out.
    val callState = remember { mutableStateOf(if (incomingCallId != null) CallState.RINGING else CallState.CALLING) }
    val callId = remember { mutableStateOf(incomingCallId) }
    val ended = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val answerInProgress = remember { mutableStateOf(false) }
    val duration = remember { mutableIntStateOf(0) }
    val isMuted = remember { mutableStateOf(false) }
    val isSpeakerOn = remember { mutableStateOf(false) }
    val showHud = remember { mutableStateOf(false) }
    // Read once at first composition; later changes come only through the permission launcher
    // callback.
    val hasAudioPermission = remember {
        mutableStateOf(ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
    }
    val iceServers = remember { mutableStateOf<List<PeerConnection.IceServer>>(emptyList()) }
    val iceServersFetched = remember { mutableStateOf(false) }
    val peerConnectionFactory = remember { mutableStateOf<PeerConnectionFactory?>(null) }
    val peerConnection = remember { mutableStateOf<PeerConnection?>(null) }
    val audioSource = remember { mutableStateOf<AudioSource?>(null) }
    val localAudioTrack = remember { mutableStateOf<AudioTrack?>(null) }
    val iceRestartJob = remember { mutableStateOf<Job?>(null) }
    val iceRestartAttempts = remember { mutableIntStateOf(0) }
    val audioFocusRequest = remember { mutableStateOf<AudioFocusRequest?>(null) }
    val outboundIceQueue = remember { ConcurrentLinkedQueue<IceCandidate>() }
    val iceCandidateQueue = remember { ConcurrentLinkedQueue<IceCandidate>() }
    val lastEventId = remember { mutableLongStateOf(0L) }
    val callbackAlive = remember { AtomicBoolean(true) }
    val hudAlive = remember { AtomicBoolean(true) }
    val endPosted = remember { AtomicBoolean(false) }
    val hudStats = remember { mutableStateOf(HudStats()) }
    val callQuality = remember { mutableStateOf("good") }
    val prevSampleMs = remember { mutableLongStateOf(0L) }
    val prevBytesRx = remember { mutableLongStateOf(0L) }
    val prevBytesTx = remember { mutableLongStateOf(0L) }
    val audioManager = remember { context.getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    // Relay-only calling is the default when the preference has never been written.
    val alwaysRelay = remember {
        context.getSharedPreferences("mars_privacy", Context.MODE_PRIVATE).getBoolean("always_relay_calls", true)
    }
    val mos = remember { mutableStateOf(0f) }
    val verificationWords = remember { mutableStateOf<List<String>>(emptyList()) }

    // A denial ends the call: an incoming call is reported as "declined", an outgoing one as
    // "hangup".
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        hasAudioPermission.value = granted
        if (!granted) {
            errorMessage.value = context.getString(R.string.video_call_permission_denied)
            endCallAction(endPosted, ended, callState, callId, if (incomingCallId != null) "declined" else "hangup")
        }
    }

    VoiceCallScreenEffect(calleeId, calleeName, incomingCallId, autoAnswer, incomingOfferSdp)
    // The permission dialog appears only after the ICE fetch has finished, whatever its outcome.
    LaunchedEffect(Unit) {
        fetchIceServers(iceServers, iceServersFetched)
        if (!hasAudioPermission.value) requestRecordAudioPermission(permissionLauncher)
    }
    // Outgoing: offer once permission and ICE servers are there.
    LaunchedEffect(hasAudioPermission.value, iceServersFetched.value) {
        // The effect re-runs each time permission or the fetch flag changes, and the null check
        // stops a second start once a connection exists.
        if (peerConnection.value == null) voiceCallStartLambda(
            incomingCallId, context, hasAudioPermission, iceServersFetched, ended, peerConnectionFactory,
            audioSource, localAudioTrack, iceServers, alwaysRelay, outboundIceQueue, callId, scope,
            callbackAlive, iceRestartJob, iceRestartAttempts, callState, peerConnection, errorMessage, calleeId
        )
    }
    LaunchedEffect(autoAnswer, iceServersFetched.value, hasAudioPermission.value) {
        // Auto-answer needs the microphone; until permission is granted this effect does nothing
        // and waits for the key to change.
        if (hasAudioPermission.value) voiceCallAutoAnswerLambda(
            autoAnswer, incomingCallId, incomingOfferSdp, iceServersFetched, context, scope, callState,
            answerInProgress, errorMessage, ended, peerConnectionFactory, audioSource, localAudioTrack,
            iceServers, alwaysRelay, outboundIceQueue, callId, callbackAlive, iceRestartJob,
            iceRestartAttempts, peerConnection, iceCandidateQueue
        )
    }
    LaunchedEffect(callId.value) {
        // Keyed on callId, so when the id is set or changes, the old poll is cancelled and a new
        // one starts.
        VoiceCallEventsPoller(this, callId, lastEventId, callbackAlive, peerConnection, iceCandidateQueue, callState, ended).run()
    }
    LaunchedEffect(Unit) { watchEnded(ended, callId, callState) }
    LaunchedEffect(callState.value, callId.value) { voiceCallCallingTimeoutLambda(callState, callId, ended, endPosted) }
    LaunchedEffect(answerInProgress.value, callState.value) {
        voiceCallRingingTimeoutLambda(context, answerInProgress, callState, ended, errorMessage, endPosted, callId)
    }
    LaunchedEffect(callState.value, hasAudioPermission.value) {
        voiceCallAudioEffect(audioManager, context, calleeName, callState, hasAudioPermission, audioFocusRequest, calleeUsername, callId)
    }
    LaunchedEffect(callState.value) {
        // Clears the in-progress flag so that a later return to RINGING would show the answer
        // buttons again.
        if (callState.value == CallState.CONNECTED) answerInProgress.value = false
        voiceCallTimer(this, callState, duration)
    }
    LaunchedEffect(callState.value, peerConnection.value) {
        // prevSample and byte totals survive restarts of this effect, so the first sample after a
        // reconnect is measured against the last old one.
        pollCallStats(this, callState, peerConnection, hudAlive, context, prevSampleMs, prevBytesRx, prevBytesTx, hudStats, mos, callQuality)
    }
    LaunchedEffect(callState.value, peerConnection.value) { updateVerificationWords(callState, peerConnection, verificationWords) }
    LaunchedEffect(ended.value) {
        if (ended.value) {
            // The pause leaves the ended text on screen briefly before navigating away.
            delay(1500)
            onBack()
        }
    }
    DisposableEffect(callState.value) { CallRingbackEffect(incomingCallId, context, callState).invoke(this) }
    DisposableEffect(Unit) {
        // Runs once for the screen's lifetime; its dispose step receives the alive flags, the
        // media objects and the audio focus request, so it can release them.
        VoiceCallDisposableFactory(
            hudAlive, callbackAlive, endPosted, audioManager, context, callId, localAudioTrack, audioSource,
            peerConnection, peerConnectionFactory, iceRestartJob, audioFocusRequest
        ).invoke(this)
    }
    // Back either leaves an ended call or ends a live one, declining while still ringing and
    // hanging up otherwise.
    BackHandler {
        if (ended.value) onBack()
        else endCallAction(endPosted, ended, callState, callId, if (callState.value == CallState.RINGING) "declined" else "hangup")
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = stringResource(if (incomingCallId != null) R.string.incoming_call_voice else R.string.voice_call),
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Spacer(Modifier.height(8.dp))
        Text(text = calleeName.ifEmpty { calleeUsername }, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        Text(
            text = when (callState.value) {
                CallState.CALLING -> stringResource(R.string.video_call_calling)
                // Once Accept is pressed the status switches to the calling text, because RINGING
                // still holds until the connection is up.
                CallState.RINGING ->
                    if (answerInProgress.value) stringResource(R.string.video_call_calling)
                    else stringResource(R.string.video_call_ringing)
                CallState.CONNECTED -> formatDuration(duration.intValue)
                CallState.RECONNECTING -> stringResource(R.string.video_call_reconnecting)
                CallState.ENDED -> stringResource(R.string.video_call_ended)
            }
        )
        // Verification words are shown only on a connected call, and only once they have been
        // computed.
        if (callState.value == CallState.CONNECTED && verificationWords.value.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))
            Text(verificationWords.value.joinToString(" "), color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        errorMessage.value?.let {
            Spacer(Modifier.height(8.dp))
            Text(it, color = MaterialTheme.colorScheme.error)
        }
        // The HUD draws the latest sample and disappears automatically when the call is no longer
        // connected.
        if (showHud.value && callState.value == CallState.CONNECTED) {
            val s = hudStats.value
            CallStatsHudContent(
                duration.intValue, s.rxKbps, s.txKbps, s.bytesRx, s.bytesTx, s.packetsRx, s.packetsTx,
                s.codec, s.clockKHz, s.srtpCipher, s.dtlsCipher, s.rttMs, s.jitterMs, mos.value
            )
        }
        Spacer(Modifier.height(48.dp))
        // The accept and decline buttons are hidden as soon as an answer starts, so a second tap
        // cannot occur.
        if (callState.value == CallState.RINGING && !answerInProgress.value) {
            Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                Button(
                    onClick = { endCallAction(endPosted, ended, callState, callId, "declined") },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE53935))
                ) { Text(stringResource(R.string.voice_call_decline)) }
                // Accept is a plain box with a gesture handler keyed on incomingCallId rather than
                // a Button.
                Box(
                    Modifier.background(Color(0xFF43A047), RoundedCornerShape(20.dp))
                        .pointerInput(incomingCallId, TapToAnswerGesture(
                            context, incomingCallId!!, incomingOfferSdp, scope, callState, answerInProgress, errorMessage,
                            ended, peerConnectionFactory, audioSource, localAudioTrack, iceServers, alwaysRelay,
                            outboundIceQueue, callId, callbackAlive, iceRestartJob, iceRestartAttempts, peerConnection,
                            iceCandidateQueue, iceServersFetched
                        ))
                        .padding(horizontal = 24.dp, vertical = 10.dp)
                ) { Text(stringResource(R.string.voice_call_accept), color = Color.White) }
            }
        } else if (callState.value != CallState.ENDED) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Muting disables the local track, so the microphone keeps capturing but the track
                // stops sending audio.
                OutlinedButton(onClick = {
                    isMuted.value = !isMuted.value
                    localAudioTrack.value?.setEnabled(!isMuted.value)
                }) { Text(stringResource(R.string.voice_call_microphone) + if (isMuted.value) " ✕" else "") }
                // The speaker toggle goes straight to AudioManager, and the label follows the
                // local flag.
                OutlinedButton(onClick = {
                    isSpeakerOn.value = !isSpeakerOn.value
                    audioManager.isSpeakerphoneOn = isSpeakerOn.value
                }) { Text(stringResource(R.string.voice_call_speaker) + if (isSpeakerOn.value) " ✓" else "") }
                OutlinedButton(onClick = { showHud.value = !showHud.value }) { Text("HUD") }
            }
            Spacer(Modifier.height(16.dp))
            // Hang up shares the single-post guard endPosted with back and decline.
            Button(
                onClick = { endCallAction(endPosted, ended, callState, callId, "hangup") },
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE53935))
            ) { Text(stringResource(R.string.voice_call_end)) }
        }
    }
}
