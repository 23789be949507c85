/*
 * Records the canvas size. While the base scale is still exactly 1, it fits the bitmap so that its
 * shorter side spans the crop circle's diameter, and it resets zoom and offsets.
 */
package com.lanlaro.app.ui.components

import android.graphics.Bitmap
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

class AvatarCropDialogSizeHandler(
    private val bmp: Bitmap?,
    private val canvasSize: MutableState<IntSize>,
    private val baseScale: MutableFloatState,
    private val scale: MutableFloatState,
    private val offsetX: MutableFloatState,
    private val offsetY: MutableFloatState
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        // The size is stored even without a bitmap, because the gesture and scale handlers read it
        // for the crop radius.
        canvasSize.value = size
        bmp?.let {
            // A base scale of 1 means the bitmap has not been fitted to the crop circle yet.
            if (baseScale.floatValue == 1f) {
                val cropSize = kotlin.math.min(size.width, size.height) * 0.42f
                val diameter = cropSize * 2f
                // Taking the larger ratio makes the bitmap cover the circle. On a 1000×800 canvas
                // the diameter is 672. A 2000×1000 bitmap gives ratios 0.336 and 0.672, so it is
                // drawn at 1344×672.
                baseScale.floatValue = kotlin.math.max(diameter / it.width, diameter / it.height)
                scale.floatValue = 1f
                offsetX.floatValue = 0f; offsetY.floatValue = 0f
            }
        }
    }
}
