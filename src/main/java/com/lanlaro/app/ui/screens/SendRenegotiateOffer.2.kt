package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.RenegotiateOfferRequest
import org.webrtc.SessionDescription

/**
 * One attempt only. Any exception is swallowed, so the caller sees no failure and nothing retries.
 */
internal suspend fun sendRenegotiateOffer(cid: String, sdp: SessionDescription) {
    try {
        ApiClient.chatApi.sendRenegotiateOffer(cid, RenegotiateOfferRequest(sdp.description))
    } catch (e: Exception) {
        // A failed send is ignored.
    }
}
