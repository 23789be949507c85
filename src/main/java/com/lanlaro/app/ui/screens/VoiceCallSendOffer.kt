package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

/** Sends the voice call's offer: the body is [VoiceCallInitiator.run]. */
internal suspend fun voiceCallSendOffer(
    callbackAlive: AtomicBoolean,
    calleeId: String,
    sdp: SessionDescription,
    outboundIceQueue: ConcurrentLinkedQueue<IceCandidate>,
    callIdState: MutableState<String?>,
    errorState: MutableState<String?>,
    endedState: MutableState<Boolean>,
    callState: MutableState<CallState>,
) = VoiceCallInitiator(calleeId, sdp, callIdState, errorState, callState, endedState, callbackAlive, outboundIceQueue).run()
