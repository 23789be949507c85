/*
 * Wraps the call state holders, queues, flags and coroutine scope into a no-argument function
 * object, so answering can be passed around as a plain callback and run later. Every value is
 * captured once at construction and forwarded unchanged, by position, to answerIncomingCall when
 * invoke runs. The class keeps no state of its own and adds no logic. The MutableState holders are
 * star-projected, so this class does not fix the types they hold.
 */
package com.lanlaro.app.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope

/** Answers the incoming call with the captured call state. */
class AnswerIncomingCallAction(
    private val context: Context,
    private val iceRestartAttemptsDelegate: MutableIntState,
    private val callStateDelegate: MutableState<*>,
    private val answerInProgressDelegate: MutableState<*>,
    private val errorDelegate: MutableState<*>,
    private val endedDelegate: MutableState<*>,
    private val eglBaseDelegate: MutableState<*>,
    private val peerConnectionFactoryDelegate: MutableState<*>,
    private val audioSourceDelegate: MutableState<*>,
    private val localAudioTrackDelegate: MutableState<*>,
    private val videoCapturerDelegate: MutableState<*>,
    private val surfaceTextureHelperDelegate: MutableState<*>,
    private val videoSourceDelegate: MutableState<*>,
    private val localVideoTrackDelegate: MutableState<*>,
    private val localRendererDelegate: MutableState<*>,
    private val iceServersDelegate: MutableState<*>,
    private val callIdDelegate: MutableState<*>,
    private val iceRestartJobDelegate: MutableState<*>,
    private val peerConnectionDelegate: MutableState<*>,
    private val remoteVideoTrackDelegate: MutableState<*>,
    private val remoteRendererDelegate: MutableState<*>,
    private val incomingCallId: String,
    private val incomingOfferSdp: String,
    private val outboundIceQueue: ConcurrentLinkedQueue<*>,
    private val iceCandidateQueue: ConcurrentLinkedQueue<*>,
    private val callbackAlive: AtomicBoolean,
    private val scope: CoroutineScope,
    private val alwaysRelay: Boolean,
) : () -> kotlin.Unit {
    // Each call forwards the same captured objects, so repeated invocations reach the same shared
    // states, queues and callbackAlive flag rather than fresh copies.
    override operator fun invoke() {
        // Arguments are positional and most share the type MutableState<*>, so reordering them
        // here would still compile but hand one state to another's parameter; this order must
        // match answerIncomingCall's parameters.
        answerIncomingCall(context, iceRestartAttemptsDelegate, callStateDelegate, answerInProgressDelegate, errorDelegate, endedDelegate, eglBaseDelegate, peerConnectionFactoryDelegate, audioSourceDelegate, localAudioTrackDelegate, videoCapturerDelegate, surfaceTextureHelperDelegate, videoSourceDelegate, localVideoTrackDelegate, localRendererDelegate, iceServersDelegate, callIdDelegate, iceRestartJobDelegate, peerConnectionDelegate, remoteVideoTrackDelegate, remoteRendererDelegate, incomingCallId, incomingOfferSdp, outboundIceQueue, iceCandidateQueue, callbackAlive, scope, alwaysRelay)
    }
}
