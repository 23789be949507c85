/*
 * Turns the peer connection's fingerprint pair into a word list in verificationWords, but only
 * while the call is CONNECTED.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import com.lanlaro.app.util.CallVerification
import kotlinx.coroutines.delay
import org.webrtc.PeerConnection

/** Update verification words from PeerConnection certificates. */

internal suspend fun updateVerificationWords(
    callState: MutableState<CallState>,
    peerConnection: MutableState<PeerConnection?>,
    verificationWords: MutableState<List<String>>,
) {
    if (callState.value != CallState.CONNECTED) {
        return
    }
    // After this two-second wait, a null connection or null fingerprints returns early and leaves
    // the previous words in place.
    delay(2000)
    val pc = peerConnection.value ?: return
    val fingerprints = CallVerification.getFingerprints(pc) ?: return
    verificationWords.value = CallVerification.fingerprintsToWords(
        fingerprints.first,
        fingerprints.second,
    )
}
