/*
 * Starts tap detection on a pointer input scope and uses a VideoCallScreen10Tap, built from the
 * end flags, call state and call id, as the tap handler.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import java.util.concurrent.atomic.AtomicBoolean

suspend fun videoCallTapGestures(
    scope: PointerInputScope,
    endPosted: AtomicBoolean,
    ended: MutableState<Boolean>,
    callState: MutableState<VideoCallState>,
    callId: MutableState<String?>
) {
    // Suspends until the pointer input scope is cancelled.
    scope.detectTapGestures(
        onTap = VideoCallScreen10Tap(
            endPosted = endPosted,
            ended = ended,
            callState = callState,
            callId = callId
        )
    )
}
