/*
 * Builds a callback that, on receiving a session description, asks the connection for an answer
 * and passes the result to videoCallScreenSdpCallback with the same scope and cid.
 */
package com.lanlaro.app.ui.screens

import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

/** Handler that creates an answer SDP for the caller. */
internal fun answerSdpHandler(
    connection: PeerConnection,
    scope: kotlinx.coroutines.CoroutineScope,
    cid: String,
): (SessionDescription) -> Unit = {
    val answerConstraints = MediaConstraints().apply {
        // The mandatory OfferToReceiveAudio constraint asks that the answer include receiving
        // audio.
        mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
    }
    connection.createAnswer(videoCallScreenSdpCallback(connection, scope, cid), answerConstraints)
}
