/*
 * Runs transform-gesture detection on the crop canvas and sends each pinch and pan step to a
 * handler that updates the shared zoom and offset states.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

internal suspend fun androidx.compose.ui.input.pointer.PointerInputScope.detectAvatarCropGestures(
    bmp: android.graphics.Bitmap?,
    scale: MutableFloatState,
    baseScale: MutableFloatState,
    canvasSize: MutableState<IntSize>,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState
) {
    // With no bitmap loaded, nothing is detected and the function returns at once.
    bmp?.let {
        val handler = AvatarCropDialogGestureHandler(it, scale, baseScale, canvasSize, offsetX, offsetY)
        // Suspends while gestures are tracked.
        detectTransformGestures(onGesture = handler)
    }
}
