/*
 * Posts the answer SDP text of a renegotiation for the given call id; any failure is swallowed, so
 * callers get no error.
 */
package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.RenegotiateAnswerRequest

import org.webrtc.SessionDescription

private suspend fun sendRenegotiateAnswer(cid: String, answerSdp: SessionDescription) {
    try {
        ApiClient.chatApi.sendRenegotiateAnswer(
            cid,
            RenegotiateAnswerRequest(answerSdp.description)
        )
    } catch (_: Exception) {
    }
}
