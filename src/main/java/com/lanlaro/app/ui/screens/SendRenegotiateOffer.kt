package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.RenegotiateOfferRequest
import org.webrtc.SessionDescription

/**
 * Send a renegotiation offer (ICE restart).
 * One attempt only. Any exception is swallowed, so the caller sees no failure and nothing retries.
 */
internal suspend fun sendRenegotiateOffer(cid: String, sdp: SessionDescription) {
    // Failures are ignored, so the caller gets no error.
    try {
        // Only the SDP text is sent, not its type.
        ApiClient.chatApi.sendRenegotiateOffer(cid, RenegotiateOfferRequest(sdp = sdp.description))
    } catch (_: Exception) {
        // Non-fatal: ignore
        // A failed send is ignored.
    }
}
