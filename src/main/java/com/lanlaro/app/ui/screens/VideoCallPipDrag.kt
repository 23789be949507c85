/*
 * Runs a drag-gesture loop that moves the picture-in-picture view by adding each drag delta, in
 * pixels, to the shared offsets.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun PointerInputScope.watchPipDrag(pipOffsetX: MutableFloatState, pipOffsetY: MutableFloatState) {
    detectDragGestures(
        onDrag = { _, d -> pipOffsetX.floatValue += d.x; pipOffsetY.floatValue += d.y }
    )
}
