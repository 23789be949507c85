/*
 * Reacts to WebRTC peer-connection events for a voice call by sending local ICE candidates to the
 * signalling API and by reconnecting, restarting ICE or ending the call as the ICE connection
 * state changes. Shared state arrives as Compose state holders plus the AtomicBoolean
 * callbackAlive, and ICE connection-state handling checks callbackAlive before acting.
 * DISCONNECTED schedules restartIce, which waits 5 seconds and then calls retryIceRestart unless 3
 * attempts are used up. FAILED calls retryIceRestart at once while fewer than 3 attempts exist.
 * retryIceRestart restarts ICE and creates a new offer that LocalSdpCallback handles.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.webrtc.MediaConstraints
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver

/** ICE 与连接事件处理。 */
class VoiceCallPeerObserver(
    private val outboundIceQueue: ConcurrentLinkedQueue<IceCandidate>,
    private val callId: MutableState<String?>,
    private val scope: CoroutineScope,
    private val callbackAlive: AtomicBoolean,
    private val iceRestartJob: MutableState<Job?>,
    private val iceRestartAttempts: MutableIntState,
    private val callState: MutableState<CallState>,
    private val ended: MutableState<Boolean>,
    private val peerConnection: MutableState<PeerConnection?>,
) : PeerConnection.Observer {
    /**
     * Once a call id is known, each candidate is sent on the IO dispatcher. Before that,
     * candidates wait in outboundIceQueue.
     */
    override fun onIceCandidate(candidate: IceCandidate?) {
        candidate?.let { iceCandidate ->
            val cid = callId.value
            if (cid != null) {
                scope.launch(Dispatchers.IO) { sendIceCandidate(cid, iceCandidate) }
            } else {
                outboundIceQueue.add(iceCandidate)
                // callId is read again after queueing. If the id was set between the first check
                // and the add, flushing here sends the candidate instead of leaving it stranded in
                // the queue.
                val latestCid = callId.value
                if (latestCid != null) {
                    // poll() returns null once the queue is empty, which ends the sequence. Each
                    // drained candidate gets its own IO coroutine, so send order is not
                    // guaranteed.
                    generateSequence { outboundIceQueue.poll() }
                        .forEach { queued ->
                            scope.launch(Dispatchers.IO) { sendIceCandidate(latestCid, queued) }
                        }
                }
            }
        }
    }
    override fun onAddStream(stream: MediaStream?) {}
    override fun onDataChannel(channel: DataChannel?) {}
    override fun onIceConnectionReceivingChange(receiving: Boolean) {}

    override fun onIceConnectionChange(state: PeerConnection.IceConnectionState?) {
        // Events that arrive after callbackAlive is cleared are ignored, so no restart or state
        // change follows teardown.
        if (!callbackAlive.get()) return
        when (state) {
            PeerConnection.IceConnectionState.CONNECTED,
            PeerConnection.IceConnectionState.COMPLETED -> {
                val ab: AtomicBoolean = callbackAlive
                scope.launch(Dispatchers.Main) { onIceConnectionChange_Restart(ab, iceRestartJob, iceRestartAttempts, callState) }
            }
            PeerConnection.IceConnectionState.DISCONNECTED -> {
                val ab: AtomicBoolean = callbackAlive
                scope.launch(Dispatchers.Main) { onIceConnectionChange_Reconnecting(ab, callState) }
                // The pending restart is cancelled before a new one is stored, so only the newest
                // job is tracked and a fresh drop restarts the 5-second wait.
                iceRestartJob.value?.cancel()
                iceRestartJob.value = scope.launch { restartIce(callbackAlive, iceRestartAttempts, ended, callState, peerConnection, scope, callId) }
            }
            PeerConnection.IceConnectionState.FAILED -> {
                // FAILED skips the wait and retries at once while the count is below 3. For
                // example, at 2 another retry runs, and at 3 the call is ended.
                if (iceRestartAttempts.intValue < 3) {
                    val ab: AtomicBoolean = callbackAlive
                    scope.launch(Dispatchers.Main) { onIceConnectionChange_Reconnecting(ab, callState) }
                    iceRestartJob.value?.cancel()
                    iceRestartJob.value = scope.launch { retryIceRestart(callbackAlive, iceRestartAttempts, peerConnection, scope, callId) }
                } else {
                    val ab: AtomicBoolean = callbackAlive
                    scope.launch(Dispatchers.Main) {
                        if (!ab.get()) return@launch
                        // The ended flag stops the call from being ended twice, since both FAILED
                        // and CLOSED can arrive.
                        if (!ended.value) { ended.value = true; callState.value = CallState.ENDED }
                    }
                }
            }
            PeerConnection.IceConnectionState.CLOSED -> {
                val ab: AtomicBoolean = callbackAlive
                scope.launch(Dispatchers.Main) {
                    if (!ab.get()) return@launch
                    if (!ended.value) { ended.value = true; callState.value = CallState.ENDED }
                }
            }
            else -> {}
        }
    }

    override fun onIceGatheringChange(state: PeerConnection.IceGatheringState?) {}
    override fun onAddTrack(receiver: RtpReceiver?, mediaStreams: Array<out MediaStream>?) {}
    override fun onRemoveStream(stream: MediaStream?) {}
    override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {}
    override fun onRenegotiationNeeded() {}
    override fun onSignalingChange(state: PeerConnection.SignalingState?) {}
}

/** The voice call's ICE restart after a drop: as [iceRestartOnDisconnect], with the voice states. */
private suspend fun restartIce(
    callbackAlive: AtomicBoolean,
    iceRestartAttempts: MutableIntState,
    ended: MutableState<Boolean>,
    callState: MutableState<CallState>,
    peerConnection: MutableState<PeerConnection?>,
    scope: CoroutineScope,
    callId: MutableState<String?>,
) {
    // If iceRestartJob is cancelled during this 5-second wait, the coroutine stops here and the
    // restart is abandoned.
    delay(5_000)
    if (!callbackAlive.get()) return
    // With 3 or more attempts already made, the call is ended on the main thread instead of being
    // restarted again.
    if (iceRestartAttempts.intValue >= 3) {
        withContext(Dispatchers.Main) { onIceConnectionChange_Ended(callbackAlive, ended, callState) }
        return
    }
    retryIceRestart(callbackAlive, iceRestartAttempts, peerConnection, scope, callId, 2)
}

/** Restarts ICE at once and sends the new offer (classId 2: ICE restart, 3: renegotiate). */
private suspend fun retryIceRestart(
    callbackAlive: AtomicBoolean,
    iceRestartAttempts: MutableIntState,
    peerConnection: MutableState<PeerConnection?>,
    scope: CoroutineScope,
    callId: MutableState<String?>,
    classId: Int = 3,
) {
    if (!callbackAlive.get()) return
    // The attempt is counted on the main thread before the peer connection is checked, so it
    // counts even when pc is null and no offer is sent.
    withContext(Dispatchers.Main) { incrementIceRestartAttempts(callbackAlive, iceRestartAttempts) }
    val pc = peerConnection.value ?: return
    pc.restartIce()
    val constraints = MediaConstraints().apply {
        // IceRestart requests new ICE credentials in the offer, and OfferToReceiveAudio keeps
        // audio reception in it.
        mandatory.add(MediaConstraints.KeyValuePair("IceRestart", "true"))
        mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
    }
    // LocalSdpCallback receives the live callId holder and classId, so the offer it handles is
    // tied to the current call and to the restart path that produced it.
    pc.createOffer(sdpObserver(LocalSdpCallback(callbackAlive, pc, scope, callId, classId)), constraints)
}
