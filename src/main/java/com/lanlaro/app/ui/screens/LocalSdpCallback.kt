package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.SendAnswerRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

/** Applies the created answer locally and sends it to the server. */
internal class LocalSdpCallback(
    private val pc: PeerConnection,
    private val scope: CoroutineScope,
    private val cid: String,
) : (SessionDescription?) -> Unit {
    /**
     * A null description means no answer was created, so nothing is applied or sent.
     */
    override fun invoke(desc: SessionDescription?) {
        if (desc != null) {
            pc.setLocalDescription(sdpObserver(), desc)
            // The upload starts at once and does not wait for setLocalDescription to complete; the
            // answer SDP goes in the sdpOffer field.
            scope.launch(Dispatchers.IO) {
                ApiClient.callApi.sendAnswer(
                    cid,
                    SendAnswerRequest(sdpOffer = desc.description),
                )
            }
        }
    }
}
