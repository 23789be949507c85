/*
 * Receives WebRTC peer-connection events and turns them into coroutines on a shared CoroutineScope
 * that update Compose state supplied by the caller. Local ICE candidates are sent on the IO
 * dispatcher once a call id exists; before that they wait in a shared queue. Remote video from
 * either a stream or a track is handed to helpers on the Main dispatcher, together with the remote
 * track and renderer holders. ICE connection changes drive the call state, a single tracked
 * restart job and an attempt counter. The stream, track and ICE-state handlers do nothing once
 * callbackAlive is false.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.webrtc.PeerConnection
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

/**
 * Every argument except the scope and flag is a state holder, so helpers read and write the
 * current values at the time they run.
 */
class CallPeerConnectionObserver(
    private val callbackAlive: java.util.concurrent.atomic.AtomicBoolean,
    private val scope: CoroutineScope,
    private val outboundIceQueue: java.util.concurrent.ConcurrentLinkedQueue<org.webrtc.IceCandidate>,
    private val callId: MutableState<String?>,
    private val iceRestartJob: MutableState<Job?>,
    private val iceRestartAttempts: MutableIntState,
    private val peerConnection: MutableState<PeerConnection?>,
    private val ended: MutableState<Boolean>,
    private val callState: MutableState<VideoCallState>,
    private val remoteVideoTrack: MutableState<VideoTrack?>,
    private val remoteRenderer: MutableState<SurfaceViewRenderer?>
) : PeerConnection.Observer {

    override fun onIceCandidate(candidate: org.webrtc.IceCandidate?) {
        // Null candidates are dropped without being queued.
        if (candidate == null) return
        
        // The id is read once, so the coroutine sends to the id seen at this moment even if it
        // later changes.
        val currentCallId = callId.value
        if (currentCallId != null) {
            scope.launch(Dispatchers.IO) {
                sendIceCandidate(currentCallId, candidate)
            }
        } else {
            // No call id yet: queue the candidate and flush if the id arrived meanwhile.
            outboundIceQueue.add(candidate)
            // The id is re-read after enqueueing: if it was set between the first read and the
            // add, this candidate could otherwise stay queued, so the whole queue is drained here.
            val queuedCallId = callId.value
            if (queuedCallId != null) {
                var ice = outboundIceQueue.poll()
                while (ice != null) {
                    // Copied into a val because the lambda would otherwise capture the var `ice`,
                    // which the next poll overwrites before the coroutine runs.
                    val pending = ice
                    scope.launch(Dispatchers.IO) {
                        sendIceCandidate(queuedCallId, pending)
                    }
                    ice = outboundIceQueue.poll()
                }
            }
        }
    }

    override fun onAddStream(stream: org.webrtc.MediaStream?) {
        if (!callbackAlive.get()) return
        // Streams without video tracks are ignored; only video is routed to the remote renderer.
        if (stream != null && stream.videoTracks.isNotEmpty()) {
            scope.launch(Dispatchers.Main) {
                addRemoteStream(callbackAlive, stream, remoteVideoTrack, remoteRenderer)
            }
        }
    }

    override fun onAddTrack(receiver: org.webrtc.RtpReceiver?, mediaStreams: Array<out org.webrtc.MediaStream>?) {
        if (!callbackAlive.get()) return
        val track = receiver?.track()
        // Audio and other non-video tracks are ignored.
        if (track is VideoTrack) {
            scope.launch(Dispatchers.Main) {
                addRemoteTrack(callbackAlive, track, remoteVideoTrack, remoteRenderer)
            }
        }
    }

    override fun onSignalingChange(state: PeerConnection.SignalingState?) {}

    override fun onIceConnectionChange(state: PeerConnection.IceConnectionState?) {
        if (!callbackAlive.get()) return
        when (state) {
            PeerConnection.IceConnectionState.CONNECTED,
            PeerConnection.IceConnectionState.COMPLETED -> {
                scope.launch(Dispatchers.Main) {
                    iceConnectedUpdate(callbackAlive, iceRestartJob, iceRestartAttempts, callState)
                }
            }
            PeerConnection.IceConnectionState.DISCONNECTED -> {
                scope.launch(Dispatchers.Main) {
                    iceDisconnectedUpdate(callbackAlive, callState)
                }
                // Any earlier restart job is cancelled before a new one is stored, so this field
                // tracks at most one restart coroutine.
                iceRestartJob.value?.cancel()
                // No dispatcher is given, so this runs on the scope's default context, unlike the
                // Main-dispatched state updates.
                iceRestartJob.value = scope.launch {
                    iceDisconnectedRestart(
                        callbackAlive,
                        iceRestartAttempts,
                        ended,
                        callState,
                        peerConnection,
                        scope,
                        callId
                    )
                }
            }
            PeerConnection.IceConnectionState.FAILED -> {
                // Worked example: with 2 attempts recorded a failure starts another restart; at 3
                // the else branch ends the call instead.
                if (iceRestartAttempts.intValue < 3) {
                    scope.launch(Dispatchers.Main) {
                        iceFailedRestart(callbackAlive, callState)
                    }
                    iceRestartJob.value?.cancel()
                    iceRestartJob.value = scope.launch {
                        iceRestartAttempt(
                            callbackAlive,
                            iceRestartAttempts,
                            peerConnection,
                            scope,
                            callId
                        )
                    }
                } else {
                    // No restart job is started or cancelled here; only the end-of-call update
                    // runs.
                    scope.launch(Dispatchers.Main) {
                        iceFailedEnd(callbackAlive, ended, callState)
                    }
                }
            }
            PeerConnection.IceConnectionState.CLOSED -> {
                scope.launch(Dispatchers.Main) {
                    // The flag is checked again on Main because teardown may happen between launch
                    // and execution.
                    if (!callbackAlive.get()) return@launch
                    // Guarded so a CLOSED event after the call has already ended does not rewrite
                    // the state.
                    if (!ended.value) {
                        ended.value = true
                        callState.value = VideoCallState.ENDED
                    }
                }
            }
            else -> {}
        }
    }

    override fun onIceConnectionReceivingChange(p0: Boolean) {}

    override fun onIceGatheringChange(state: PeerConnection.IceGatheringState?) {}

    override fun onRemoveStream(stream: org.webrtc.MediaStream?) {}

    override fun onIceCandidatesRemoved(candidates: Array<out org.webrtc.IceCandidate>?) {}

    override fun onDataChannel(dataChannel: org.webrtc.DataChannel?) {}

    override fun onRenegotiationNeeded() {}
}
