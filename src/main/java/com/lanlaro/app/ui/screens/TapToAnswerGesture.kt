/*
 * Answers an incoming call on a tap: the pointer handler waits for taps, asks dismissKeyguardThen
 * to clear the lock screen, and only inside its callback launches the answer on the given
 * coroutine scope. The class keeps no state of its own; most constructor values are state holders,
 * queues or flags belonging to the call screen, handed unchanged to answerIncomingCall so the
 * answer path drives the same peer connection, ICE queues and error and end flags the screen
 * shows. iceServersFetched is the one holder not passed on; it only gates when the answer may
 * start. Control runs tap, keyguard callback, launch, wait for ICE servers, then answer.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.input.pointer.PointerInputScope
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory

/** Tap to answer. Dismisses the keyguard first. */
internal class TapToAnswerGesture(
    private val context: Context,
    private val incomingCallId: String,
    private val incomingOfferSdp: String?,
    private val scope: CoroutineScope,
    private val callState: MutableState<CallState>,
    private val answerInProgress: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val ended: MutableState<Boolean>,
    private val peerConnectionFactory: MutableState<PeerConnectionFactory?>,
    private val audioSource: MutableState<AudioSource?>,
    private val localAudioTrack: MutableState<AudioTrack?>,
    private val iceServers: MutableState<List<PeerConnection.IceServer>>,
    private val alwaysRelay: Boolean,
    private val outboundIceQueue: ConcurrentLinkedQueue<IceCandidate>,
    private val callId: MutableState<String?>,
    private val callbackAlive: AtomicBoolean,
    private val iceRestartJob: MutableState<Job?>,
    private val iceRestartAttempts: MutableIntState,
    private val peerConnection: MutableState<PeerConnection?>,
    private val iceCandidateQueue: ConcurrentLinkedQueue<IceCandidate>,
    private val iceServersFetched: MutableState<Boolean>
) : suspend (PointerInputScope) -> Unit {
    /**
     * detectTapGestures keeps looping until the pointer input is cancelled, so this call does not
     * return while the gesture is active, and each tap starts its own keyguard request and launch.
     */
    override suspend fun invoke(pointerScope: PointerInputScope) {
        pointerScope.detectTapGestures(onTap = {
            dismissKeyguardThen(context) {
                // The keyguard is dismissed first, and the answer starts only inside the callback.
                // The state holders are passed as they are, so answerIncomingCall writes back into
                // the same Compose state this screen reads. The connection waits for the ICE
                // servers, as the auto-answer does.
                scope.launch {
                    // snapshotFlow re-reads the flag when Compose state changes, and first { it }
                    // returns at once if it is already true or suspends until it becomes true; if
                    // it never does, the answer never starts, and cancelling scope ends the wait.
                    snapshotFlow { iceServersFetched.value }.first { it }
                    // Runs in the same coroutine right after the wait; incomingOfferSdp may be
                    // null and goes through as is, and the same scope is passed on for any work
                    // the answer starts.
                    answerIncomingCall(
                        context = context,
                        iceRestartAttempts = iceRestartAttempts,
                        callState = callState,
                        answerInProgress = answerInProgress,
                        errorMessage = error,
                        ended = ended,
                        peerConnectionFactory = peerConnectionFactory,
                        audioSource = audioSource,
                        localAudioTrack = localAudioTrack,
                        iceServers = iceServers,
                        callId = callId,
                        iceRestartJob = iceRestartJob,
                        peerConnection = peerConnection,
                        incomingCallId = incomingCallId,
                        offerSdp = incomingOfferSdp,
                        outboundIceQueue = outboundIceQueue,
                        iceCandidateQueue = iceCandidateQueue,
                        callbackAlive = callbackAlive,
                        scope = scope,
                        alwaysRelay = alwaysRelay
                    )
                }
            }
        })
    }
}
