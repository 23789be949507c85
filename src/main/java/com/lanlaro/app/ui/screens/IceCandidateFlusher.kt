/*
 * Drains queued ICE candidates into a peer connection. It is typed as a function of a session
 * description so it can be passed where such a callback is expected, and it ignores that argument.
 */
package com.lanlaro.app.ui.screens

import java.util.concurrent.ConcurrentLinkedQueue

import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

internal class IceCandidateFlusher(
    private val pc: PeerConnection,
    private val queue: ConcurrentLinkedQueue<IceCandidate>
) : (SessionDescription?) -> Unit {
    override fun invoke(sdp: SessionDescription?) {
        // Polling until null empties the queue, including candidates added before the final poll.
        var candidate = queue.poll()
        while (candidate != null) {
            pc.addIceCandidate(candidate)
            candidate = queue.poll()
        }
    }
}
