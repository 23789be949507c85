/*
 * Feeds pinch-zoom and pan gestures into the scale and offset states passed in, leaving the
 * per-gesture math to zoomableTransformHandler with this pointer scope.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectZoomPanGestures(
    scale: MutableFloatState,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState
) {
    // Suspends while the pointer input block runs, handling each gesture in turn.
    detectTransformGestures(
        onGesture = zoomableTransformHandler(
            scope = this,
            scale = scale,
            offsetX = offsetX,
            offsetY = offsetY
        )
    )
}
