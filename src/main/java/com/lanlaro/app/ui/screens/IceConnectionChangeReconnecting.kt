/*
 * Moves the call into RECONNECTING whenever the ICE link drops, unless callbacks have been
 * switched off.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicBoolean

internal fun onIceConnectionChange_Reconnecting(
    callbackAlive: AtomicBoolean,
    callState: MutableState<CallState>
) {
    if (!callbackAlive.get()) return
    callState.value = CallState.RECONNECTING
}
