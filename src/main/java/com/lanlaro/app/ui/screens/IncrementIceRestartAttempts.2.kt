package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableIntState
import java.util.concurrent.atomic.AtomicBoolean

internal suspend fun incrementIceRestartAttempts(
    callbackAlive: AtomicBoolean,
    iceRestartAttempts: MutableIntState,
) {
    // No counting once the callback is no longer alive.
    if (!callbackAlive.get()) return
    iceRestartAttempts.intValue += 1
}
