/*
 * Posts the answer's SDP text for call cid through chatApi.sendRenegotiateAnswer.
 */
package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.RenegotiateAnswerRequest
import org.webrtc.SessionDescription

/** POST answer SDP to the server. */

internal suspend fun postRenegotiateAnswer(
    cid: String,
    answerSdp: SessionDescription,
) {
    // Any exception is swallowed, so a failed send is neither retried nor reported.
    try {
        ApiClient.chatApi.sendRenegotiateAnswer(cid, RenegotiateAnswerRequest(answerSdp.description))
    } catch (e: Exception) {
        // Best effort
    }
}
