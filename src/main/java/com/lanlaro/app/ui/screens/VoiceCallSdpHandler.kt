/*
 * Handles the local offer of an outgoing voice call. It sets the offer on the peer connection,
 * then hands the offer, callee id, shared ICE queue and state holders to voiceCallSendOffer in a
 * coroutine.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

internal class VoiceCallSdpHandler(
    private val callbackAlive: AtomicBoolean,
    private val pc: PeerConnection,
    private val scope: CoroutineScope,
    private val calleeId: String,
    private val outboundIceQueue: ConcurrentLinkedQueue<IceCandidate>,
    private val callIdState: MutableState<String?>,
    private val errorState: MutableState<String?>,
    private val endedState: MutableState<Boolean>,
    private val callState: MutableState<CallState>,
) : (SessionDescription?) -> Unit {
    override fun invoke(description: SessionDescription?) {
        // Nothing is sent once callbackAlive is cleared or when no description arrived.
        if (!callbackAlive.get() || description == null) return
        pc.setLocalDescription(sdpObserver(), description)
        // setLocalDescription is not awaited, so sending may begin before it completes; the
        // network work runs on an IO thread.
        scope.launch(Dispatchers.IO) {
            voiceCallSendOffer(
                callbackAlive,
                calleeId,
                description,
                outboundIceQueue,
                callIdState,
                errorState,
                endedState,
                callState,
            )
        }
    }
}
