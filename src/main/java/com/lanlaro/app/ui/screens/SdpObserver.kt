package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/**
 * The observer that the call pieces hand to WebRTC: [onSuccess] gets the created description, or
 * null once a description has been set.
 */
internal fun sdpObserver(
    onSuccess: (SessionDescription?) -> Unit = {},
    onFailure: (String?) -> Unit = {}
): SdpObserver = SdpObserverCallbacks(onSuccess, onFailure)

/** Marks the call ended; later calls see [isEnded] true. */
internal fun markEnded(ended: MutableState<Boolean>) {
    ended.value = true
}

internal fun isEnded(ended: MutableState<Boolean>): Boolean = ended.value
