/*
 * Adapts the answer flow to Compose's onTap callback, which receives the tap position as an
 * Offset. On each invocation it builds a fresh AnswerIncomingCallAction from the captured call
 * data and passes it, together with the context, to dismissKeyguardThen, which decides when that
 * action runs. The captured state holders, queues, flag and scope are shared references, so every
 * tap works on the same call state.
 */
package com.lanlaro.app.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope

/** On tap, dismisses the keyguard and then answers the incoming call. */
class DismissKeyguardAction(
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
) : (Offset) -> kotlin.Unit {
    // The tap position is ignored, so a tap anywhere in the detector's area triggers the same
    // flow.
    override operator fun invoke(offset: Offset) {
        // A new AnswerIncomingCallAction is created per tap, but it only bundles references, so
        // two quick taps yield two actions over the same states and queues; nothing here prevents
        // a second answer, since answerInProgressDelegate is only forwarded. Arguments follow
        // AnswerIncomingCallAction's parameter order exactly.
        dismissKeyguardThen(context, AnswerIncomingCallAction(context, iceRestartAttemptsDelegate, callStateDelegate, answerInProgressDelegate, errorDelegate, endedDelegate, eglBaseDelegate, peerConnectionFactoryDelegate, audioSourceDelegate, localAudioTrackDelegate, videoCapturerDelegate, surfaceTextureHelperDelegate, videoSourceDelegate, localVideoTrackDelegate, localRendererDelegate, iceServersDelegate, callIdDelegate, iceRestartJobDelegate, peerConnectionDelegate, remoteVideoTrackDelegate, remoteRendererDelegate, incomingCallId, incomingOfferSdp, outboundIceQueue, iceCandidateQueue, callbackAlive, scope, alwaysRelay))
    }
}
