/*
 * Moves the call to ENDED after an ICE failure, at most once per call.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicBoolean

suspend fun endCallOnIceFailure(
    callbackAlive: AtomicBoolean,
    ended: MutableState<Boolean>,
    callState: MutableState<VideoCallState>,
) {
    // The ended flag turns repeated failures into a no-op.
    if (!callbackAlive.get() || ended.value) return
    ended.value = true
    callState.value = VideoCallState.ENDED
}
