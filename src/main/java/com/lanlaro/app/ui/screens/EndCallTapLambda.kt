/*
 * Runs tap detection for an end-call control, sending every tap to one VideoCallScreenTapAction
 * that shares the ended, call-state and call-id holders and the endPosted flag.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

import java.util.concurrent.atomic.AtomicBoolean

/** Pointer-input block that hands taps to the end-call tap action. */
class EndCallTapLambda(
     private val endedDelegate: MutableState<*>,
     private val callStateDelegate: MutableState<*>,
     private val callIdDelegate: MutableState<*>,
     private val endPosted: AtomicBoolean
) : suspend (PointerInputScope) -> kotlin.Unit {
    override suspend fun invoke(pointerScope: PointerInputScope) {
        // The constant 2 is fixed for this control and passed through unchanged.
        pointerScope.detectTapGestures(
            onTap = VideoCallScreenTapAction(endPosted, endedDelegate, callStateDelegate, callIdDelegate, 2)
        )
    }
}
