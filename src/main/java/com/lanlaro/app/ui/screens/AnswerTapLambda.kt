/*
 * Supplies the suspend block for a pointer-input modifier that turns taps into the answer flow.
 * When run, it starts tap detection and hands every tap to a DismissKeyguardAction built from the
 * captured call data. That action in turn wraps an AnswerIncomingCallAction and passes it to
 * dismissKeyguardThen. The block holds no mutable fields of its own; the MutableState holders, ICE
 * queues and callbackAlive flag are shared references that those later steps read or change.
 */
package com.lanlaro.app.ui.screens

import android.content.Context

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope

/** Pointer-input block whose tap answers the incoming call. */
class AnswerTapLambda(
    private val context: Context,
    private val incomingCallId: String,
    private val incomingOfferSdp: String,
    private val scope: CoroutineScope,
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
    private val alwaysRelay: Boolean,
    private val outboundIceQueue: ConcurrentLinkedQueue<*>,
    private val callIdDelegate: MutableState<*>,
    private val callbackAlive: AtomicBoolean,
    private val iceRestartJobDelegate: MutableState<*>,
    private val iceRestartAttemptsDelegate: MutableIntState,
    private val peerConnectionDelegate: MutableState<*>,
    private val remoteVideoTrackDelegate: MutableState<*>,
    private val remoteRendererDelegate: MutableState<*>,
    private val iceCandidateQueue: ConcurrentLinkedQueue<*>,
) : suspend (PointerInputScope) -> kotlin.Unit {
    // detectTapGestures suspends for as long as the pointer-input coroutine lives, looping over
    // gestures, so this call returns only when that coroutine is cancelled.
    override suspend fun invoke(pointerScope: PointerInputScope) {
        // The onTap value is evaluated once per invoke, so one DismissKeyguardAction serves every
        // tap in this gesture loop. Its constructor order differs from this class's, so each
        // argument is placed by position to match DismissKeyguardAction's parameters, not this
        // class's field order.
        pointerScope.detectTapGestures(
            onTap = DismissKeyguardAction(context, iceRestartAttemptsDelegate, callStateDelegate, answerInProgressDelegate, errorDelegate, endedDelegate, eglBaseDelegate, peerConnectionFactoryDelegate, audioSourceDelegate, localAudioTrackDelegate, videoCapturerDelegate, surfaceTextureHelperDelegate, videoSourceDelegate, localVideoTrackDelegate, localRendererDelegate, iceServersDelegate, callIdDelegate, iceRestartJobDelegate, peerConnectionDelegate, remoteVideoTrackDelegate, remoteRendererDelegate, incomingCallId, incomingOfferSdp, outboundIceQueue, iceCandidateQueue, callbackAlive, scope, alwaysRelay)
        )
    }
}
