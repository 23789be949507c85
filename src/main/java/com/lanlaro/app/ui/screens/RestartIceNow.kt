/*
 * Restarts ICE at once, with no delay and no attempt limit. It counts the attempt on the main
 * dispatcher and sends a fresh offer whose local description is handled by LocalSdpCallback with 1
 * as its last argument.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection

suspend fun restartIceNow(
    callbackAlive: AtomicBoolean,
    iceRestartAttempts: MutableIntState,
    peerConnection: MutableState<PeerConnection?>,
    scope: CoroutineScope,
    callId: MutableState<String?>,
) {
    if (!callbackAlive.get()) return
    withContext(Dispatchers.Main) { incrementIceRestartAttempts(callbackAlive, iceRestartAttempts) }
    val pc = peerConnection.value ?: return
    pc.restartIce()
    // IceRestart asks for new ICE credentials in the offer, and the two OfferToReceive keys keep
    // receiving both audio and video.
    val constraints = MediaConstraints().apply {
        mandatory.add(MediaConstraints.KeyValuePair("IceRestart", "true"))
        mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
        mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
    }
    pc.createOffer(
        sdpObserver(LocalSdpCallback(callbackAlive, pc, scope, callId, 1)),
        constraints,
    )
}
