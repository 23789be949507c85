package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.SendAnswerRequest
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

/**
 * Applies a freshly created local offer, then sends it for the current call. The classId picks the
 * observer and endpoint: 0 ICE restart, 1 renegotiate, 2 voice ICE restart, any other value voice
 * renegotiate, 4 the answer to a renegotiation offer.
 */
internal class LocalSdpCallback(
    private val callbackAlive: AtomicBoolean,
    private val peerConnection: PeerConnection,
    private val scope: CoroutineScope,
    private val callId: MutableState<String?>,
    // 0 and 1: video call offers; 2 and anything else: voice call offers.
    private val classId: Int,
) : (SessionDescription?) -> Unit {
    /** Applies the created answer locally and sends it to the server. */
    constructor(pc: PeerConnection, scope: CoroutineScope, cid: String) :
        this(AtomicBoolean(true), pc, scope, mutableStateOf(cid), 4)

    override fun invoke(sdp: SessionDescription?) {
        when (classId) {
            4 -> {
                val desc = sdp
                val cid = callId.value
                // A null description means no answer was created, so nothing is applied or sent.
                if (desc != null && cid != null) {
                    peerConnection.setLocalDescription(sdpObserver(), desc)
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
            0 -> {
                // The offer is dropped when the callback is no longer alive or creation gave no
                // description.
                if (!callbackAlive.get() || sdp == null) return
                peerConnection.setLocalDescription(sdpObserver(), sdp)
                // With no call id, the local description is still applied and only the send is
                // skipped.
                val cid = callId.value ?: return
                scope.launch(Dispatchers.IO) { sendRenegotiateOffer(cid, sdp) }
            }
            1 -> {
                if (!callbackAlive.get() || sdp == null) return
                peerConnection.setLocalDescription(sdpObserver(), sdp)
                val cid = callId.value ?: return
                scope.launch(Dispatchers.IO) { sendRenegotiateOffer(cid, sdp) }
            }
            2 -> {
                if (!callbackAlive.get() || sdp == null) return
                peerConnection.setLocalDescription(sdpObserver(), sdp)
                val cid = callId.value ?: return
                scope.launch(Dispatchers.IO) { sendRenegotiateOffer(cid, sdp) }
            }
            else -> {
                if (!callbackAlive.get() || sdp == null) return
                peerConnection.setLocalDescription(sdpObserver(), sdp)
                val cid = callId.value ?: return
                scope.launch(Dispatchers.IO) { sendRenegotiateOffer(cid, sdp) }
            }
        }
    }
}
