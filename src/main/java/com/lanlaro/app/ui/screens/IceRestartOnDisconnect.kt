/*
 * After a disconnect, pauses and then either ends the call once three restarts are spent, or
 * counts one more attempt and sends an ICE-restart offer. Shared state is changed on the main
 * dispatcher, and the offer's local description is handled by LocalSdpCallback with 0 as its last
 * argument.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection

// Waits before restarting ICE; once three attempts have been made the call is given up instead.
suspend fun iceRestartOnDisconnect(
    callbackAlive: AtomicBoolean,
    iceRestartAttempts: MutableIntState,
    ended: MutableState<Boolean>,
    callState: MutableState<VideoCallState>,
    peerConnection: MutableState<PeerConnection?>,
    scope: CoroutineScope,
    callId: MutableState<String?>,
) {
    // callbackAlive is checked again after the 5 second pause because the call may be torn down
    // while waiting.
    delay(5_000)
    if (!callbackAlive.get()) return

    // With the counter at 0, 1 or 2 a restart goes ahead; at 3 the call is ended.
    if (iceRestartAttempts.intValue >= 3) {
        withContext(Dispatchers.Main) {
          markCallEnded(callbackAlive, ended, callState)
        }
        return
    }

    withContext(Dispatchers.Main) {
      incrementIceRestartAttempts(callbackAlive, iceRestartAttempts)
    }
    // Without a peer connection the attempt is still counted, but no offer is sent.
    val pc = peerConnection.value ?: return
    pc.restartIce()
    val constraints = MediaConstraints().apply {
        mandatory.add(MediaConstraints.KeyValuePair("IceRestart", "true"))
        mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
        mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
    }
    pc.createOffer(
        sdpObserver(LocalSdpCallback(callbackAlive, pc, scope, callId, 0)),
        constraints,
    )
}
