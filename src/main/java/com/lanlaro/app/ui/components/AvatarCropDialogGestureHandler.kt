/*
 * Applies one transform-gesture step to the crop view. It multiplies the user zoom, then adds the
 * pan to the offsets and clamps them. The drawn size is base scale times zoom, and the clamp keeps
 * the offsets within the limits computed from it. Rotation is ignored.
 */
package com.lanlaro.app.ui.components

import android.graphics.Bitmap
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

class AvatarCropDialogGestureHandler(
    private val bmp: Bitmap,
    private val scale: MutableFloatState,
    private val baseScale: MutableFloatState,
    private val canvasSize: MutableState<IntSize>,
    private val offsetX: MutableFloatState,
    private val offsetY: MutableFloatState
) : (Offset, Offset, Float, Float) -> Unit {
    override fun invoke(centroid: Offset, pan: Offset, zoom: Float, rotationZ: Float) {
        // Zoom is relative to the base fit and kept between 0.5 and 5. For example, 4 × 1.5 = 6 is
        // clamped to 5.
        scale.floatValue = (scale.floatValue * zoom).coerceIn(0.5f, 5f)
        val s = baseScale.floatValue * scale.floatValue
        val bW = bmp.width * s; val bH = bmp.height * s
        // This is the crop circle's radius, 42% of the shorter canvas side. A 1000×800 canvas
        // gives 336.
        val cropSize = kotlin.math.min(
            canvasSize.value.width,
            canvasSize.value.height
        ) * 0.42f
        // Keep the crop circle covered by the scaled bitmap.
        val mX = kotlin.math.max(0f, bW / 2f - cropSize)
        val mY = kotlin.math.max(0f, bH / 2f - cropSize)
        // For example, a 1000 px wide bitmap drawn at s = 0.8 gives bW 800 and mX = 400 − 336 =
        // 64, so offsetX stays within ±64. A bitmap narrower than the circle gets a limit of 0 and
        // stays centred.
        offsetX.floatValue = (offsetX.floatValue + pan.x).coerceIn(-mX, mX)
        offsetY.floatValue = (offsetY.floatValue + pan.y).coerceIn(-mY, mY)
    }
}
