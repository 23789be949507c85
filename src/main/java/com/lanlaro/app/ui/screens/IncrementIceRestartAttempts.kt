package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableIntState
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Increase ICE restart attempt counter.
 */
internal suspend fun incrementIceRestartAttempts(
    callbackAlive: AtomicBoolean,
    iceRestartAttempts: MutableIntState,
) = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
    // Skip if the callback arrives after teardown.
    // No counting once the callback is no longer alive.
    if (!callbackAlive.get()) return@withContext
    // The read-modify-write runs on Main, so concurrent callbacks don't lose increments.
    iceRestartAttempts.intValue += 1
}
