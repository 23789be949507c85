/*
 * Stores a new base scale, then re-clamps the current offsets to the limits the gesture handler
 * uses, computed from the new drawn size.
 */
package com.lanlaro.app.ui.components

import android.graphics.Bitmap
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

class AvatarCropDialogScaleHandler(
    private val bmp: Bitmap?,
    private val baseScale: MutableFloatState,
    private val scale: MutableFloatState,
    private val canvasSize: MutableState<IntSize>,
    private val offsetX: MutableFloatState,
    private val offsetY: MutableFloatState
) : (Float) -> Unit {
    override fun invoke(newScale: Float) {
        // The base scale is stored even without a bitmap. In that case the offsets stay as they
        // are.
        baseScale.floatValue = newScale
        bmp?.let {
            val s = newScale * scale.floatValue
            val bW = it.width * s; val bH = it.height * s
            val cropSize = kotlin.math.min(
                canvasSize.value.width,
                canvasSize.value.height
            ) * 0.42f
            val mX = kotlin.math.max(0f, bW / 2f - cropSize)
            val mY = kotlin.math.max(0f, bH / 2f - cropSize)
            // Offsets are only clamped here, never shifted by a pan. For example, offsetX 100 with
            // a new mX of 40 becomes 40.
            offsetX.floatValue = offsetX.floatValue.coerceIn(-mX, mX)
            offsetY.floatValue = offsetY.floatValue.coerceIn(-mY, mY)
        }
    }
}
