/*
 * Marks a live call as ended only once, so repeated ICE end events leave the state as it was after
 * the first.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicBoolean

internal fun onIceConnectionChange_Ended(
    callbackAlive: AtomicBoolean,
    ended: MutableState<Boolean>,
    callState: MutableState<CallState>
) {
    if (!callbackAlive.get()) return
    if (!ended.value) {
        ended.value = true
        callState.value = CallState.ENDED
    }
}
