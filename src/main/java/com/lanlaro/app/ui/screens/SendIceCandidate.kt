package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.IceCandidateRequest
import org.webrtc.IceCandidate

/**
 * Relay ICE candidate to the counterpart via signaling endpoint.
 */
internal suspend fun sendIceCandidate(cid: String, candidate: IceCandidate) {
    // Any exception is swallowed, so the caller never learns the candidate was not delivered.
    try {
        // Index and mid are sent alongside the SDP line.
        ApiClient.chatApi.sendIceCandidate(
            cid,
            IceCandidateRequest(
                candidate = candidate.sdp,
                sdpMid = candidate.sdpMid,
                sdpMLineIndex = candidate.sdpMLineIndex,
            ),
        )
    } catch (_: Exception) {
        // Non-fatal: ignore
    }
}
