/*
 * On the main dispatcher, and only while callbackAlive is true, sets the call to RECONNECTING with
 * no check of the current state, so even ENDED is overwritten.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Update UI when ICE is reconnecting.
 */
internal suspend fun markIceReconnecting(
    callbackAlive: AtomicBoolean,
    callState: MutableState<VideoCallState>,
) = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
    if (!callbackAlive.get()) return@withContext
    callState.value = VideoCallState.RECONNECTING
}
