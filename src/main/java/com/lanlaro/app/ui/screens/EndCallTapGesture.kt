/*
 * Ends the video call on a tap by running a VideoCallEndAction built from the shared end flag,
 * call state, call id and one-shot guard.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import java.util.concurrent.atomic.AtomicBoolean

/** Hang up the call on tap. */
internal class EndCallTapGesture(
    private val ended: MutableState<Boolean>,
    private val callState: MutableState<String?>,
    private val callId: MutableState<String?>,
    private val endPosted: AtomicBoolean
) : suspend PointerInputScope.() -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        // A single VideoCallEndAction is built each time detection starts and serves every tap;
        // the trailing 8 is passed through unchanged.
        scope.detectTapGestures(onTap = VideoCallEndAction(endPosted, ended, callState, callId, 8))
    }
}
