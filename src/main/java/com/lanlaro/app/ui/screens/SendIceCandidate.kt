package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.IceCandidateRequest
import org.webrtc.IceCandidate

/**
 * Relay ICE candidate to the counterpart via signaling endpoint.
 * Sends one local ICE candidate to the server for the given call.
 */
internal suspend fun sendIceCandidate(cid: String, candidate: IceCandidate) {
    // Any exception is swallowed, so the caller never learns the candidate was not delivered.
    // Failures are swallowed, so one lost candidate never interrupts the caller; the remaining
    // candidates can still connect.
    try {
        // Index and mid are sent alongside the SDP line.
        ApiClient.chatApi.sendIceCandidate(
            cid,
            IceCandidateRequest(
                candidate = candidate.sdp,
                sdpMid = candidate.sdpMid,
                sdpMlineIndex = candidate.sdpMLineIndex,
            ),
        )
    } catch (_: Exception) {
        // Non-fatal: ignore
        /* best-effort; failures are ignored */
    }
}
