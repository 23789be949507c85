/*
 * Once the call is connected, waits two seconds, then reads the local and remote DTLS fingerprints
 * from the peer connection and stores the words derived from them in shared state.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.lanlaro.app.util.CallVerification

import kotlinx.coroutines.delay

import org.webrtc.PeerConnection

private suspend fun updateVerificationWords(
    callState: State<VideoCallState>,
    peerConnection: MutableState<PeerConnection?>,
    verificationWords: MutableState<ArrayList<String>?>
) {
    if (callState.value == VideoCallState.CONNECTED) {
        // Wait before reading the DTLS fingerprints
        delay(2000)
        // Stops without changing the words if there is no connection or no fingerprints can be
        // read.
        val pc = peerConnection.value ?: return
        val (weLocal, theyRemote) = CallVerification.getFingerprints(pc) ?: return
        verificationWords.value = CallVerification.fingerprintsToWords(weLocal, theyRemote)
    }
}
