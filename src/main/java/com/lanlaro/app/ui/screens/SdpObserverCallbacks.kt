/*
 * Adapts the WebRTC SDP observer to two lambdas: create success passes the description, set
 * success passes null, and both failures pass the error string.
 */
package com.lanlaro.app.ui.screens

import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

class SdpObserverCallbacks(
    private val onSuccess: (SessionDescription?) -> Unit,
    private val onFailure: (String?) -> Unit
) : SdpObserver {
    override fun onCreateSuccess(sdp: SessionDescription) = onSuccess(sdp)
    override fun onCreateFailure(error: String?) = onFailure(error)
    override fun onSetSuccess() = onSuccess(null)
    override fun onSetFailure(error: String?) = onFailure(error)
}
