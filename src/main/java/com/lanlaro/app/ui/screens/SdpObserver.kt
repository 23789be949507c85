package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/**
 * The observer that the call pieces hand to WebRTC: [onSuccess] gets the created description, or
 * null once a description has been set. Pieces that name the two steps pass [onCreateSuccess] and
 * [onSetSuccess] instead.
 */
internal fun sdpObserver(
    onSuccess: (SessionDescription?) -> Unit = {},
    onFailure: (String?) -> Unit = {},
    onCreateSuccess: (SessionDescription) -> Unit = {},
    onSetSuccess: () -> Unit = {}
): SdpObserver = SdpObserverCallbacks(
    { sdp -> onSuccess(sdp); if (sdp != null) onCreateSuccess(sdp) else onSetSuccess() },
    onFailure
)

/** Marks the call ended; later calls see [isEnded] true. */
internal fun markEnded(ended: MutableState<Boolean>) {
    ended.value = true
}

internal fun isEnded(ended: MutableState<Boolean>): Boolean = ended.value
