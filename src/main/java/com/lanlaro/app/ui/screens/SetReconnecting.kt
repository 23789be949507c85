/*
 * Shows the RECONNECTING state, skipped once the callback is no longer alive.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicBoolean

internal suspend fun setReconnecting(
    callbackAlive: AtomicBoolean,
    callState: MutableState<VideoCallState>,
) {
    if (!callbackAlive.get()) return
    callState.value = VideoCallState.RECONNECTING
}
