/*
 * Installs a tap detector that forwards each tap to endCallAction with the shared endPosted flag
 * and call states, but ignores taps once endedState is true.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import java.util.concurrent.atomic.AtomicBoolean

/** Ends the call on tap. */
suspend fun PointerInputScope.tapEndAction(
    endPosted: AtomicBoolean,
    endedState: MutableState<Boolean>,
    callStateState: MutableState<CallState>,
    callIdState: MutableState<String?>
) {
    detectTapGestures { if (!endedState.value) endCallAction(endPosted, endedState, callStateState, callIdState) }
}
