/*
 * Shows the avatar crop dialog as a black Scaffold with a top bar above a crop canvas. Both
 * children get the same bitmap and the same canvas size, scale, base scale and offset states. So
 * the zoom and pan the canvas applies are the values the top bar's check button later reads.
 */
package com.lanlaro.app.ui.components

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntSize

@Composable
internal fun AvatarCropDialogContent(
    onDismiss: () -> Unit,
    bmp: android.graphics.Bitmap?,
    onConfirm: (ByteArray, String) -> Unit,
    canvasSize: MutableState<IntSize>,
    scale: MutableFloatState,
    baseScale: MutableFloatState,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState
) {
    // The Scaffold's inner padding goes to the canvas, which keeps the canvas clear of the top
    // bar.
    Scaffold(
        topBar = {
            AvatarCropDialogTopBar(
                onDismiss = onDismiss,
                bmp = bmp,
                onConfirm = onConfirm,
                canvasSize = canvasSize,
                scale = scale,
                baseScale = baseScale,
                offsetX = offsetX,
                offsetY = offsetY
            )
        },
        containerColor = Color.Black,
        content = { padding ->
            AvatarCropCanvas(
                padding,
                bmp = bmp,
                canvasSize = canvasSize,
                baseScale = baseScale,
                scale = scale,
                offsetX = offsetX,
                offsetY = offsetY
            )
        }
    )
}
