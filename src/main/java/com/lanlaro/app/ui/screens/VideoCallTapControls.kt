/*
 * Runs a tap-gesture loop that passes the call state and the controls-visibility flag to
 * tapShowControls on every tap.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun PointerInputScope.watchTapControls(callState: MutableState<VideoCallState>, showControls: MutableState<Boolean>) {
    detectTapGestures(
        onTap = { tapShowControls(callState, showControls) }
    )
}
