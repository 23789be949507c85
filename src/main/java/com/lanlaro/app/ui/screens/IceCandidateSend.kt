package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.IceCandidateRequest
import org.webrtc.IceCandidate

/** Sends one local ICE candidate to the server for the given call. */
internal suspend fun sendIceCandidate(cid: String, candidate: IceCandidate) {
    // Failures are swallowed, so one lost candidate never interrupts the caller; the remaining
    // candidates can still connect.
    try {
        ApiClient.chatApi.sendIceCandidate(
            cid,
            IceCandidateRequest(
                candidate.sdp,
                candidate.sdpMid,
                candidate.sdpMLineIndex
            )
        )
    } catch (_: Exception) {
        /* best-effort; failures are ignored */
    }
}
