/*
 * Runs once a remote offer has been applied: it asks the peer connection for an answer and wraps
 * LocalSdpCallback (class id 4) to set that answer locally and post it.
 */
package com.lanlaro.app.ui.screens

import kotlinx.coroutines.CoroutineScope
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

/** Creates an answer once a renegotiation offer has been set as remote description. */
internal class CreateAnswerCallback(
    private val pc: PeerConnection,
    private val scope: CoroutineScope,
    private val cid: String,
) : (SessionDescription?) -> Unit {
    override fun invoke(desc: SessionDescription?) {
        val answerConstraints = MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
        }
        // The desc argument goes unused, because the answer derives from the remote offer already
        // set.
        pc.createAnswer(sdpObserver(LocalSdpCallback(pc, scope, cid)), answerConstraints)
    }
}
