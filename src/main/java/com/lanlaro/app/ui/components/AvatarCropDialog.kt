/*
 * Holds the crop state, which is the bitmap, canvas size, fitted base scale, zoom and pan, and
 * loads the bitmap whenever the URI changes. AvatarCropCanvas draws the bitmap centred in the
 * canvas, scaled by base scale times zoom and shifted by the pan, with the crop circle drawn on
 * top. AvatarCropDialogSizeHandler and detectAvatarCropGestures write into the same state objects,
 * and the canvas reads them on the next frame.
 */
package com.lanlaro.app.ui.components

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Cropping a picked avatar: the image under a circle, moved and zoomed by gestures; the check
 * mark hands on the circle's square as a 512x512 JPEG.
 */
@Composable
fun AvatarCropDialog(imageUri: Uri, onDismiss: () -> Unit, onCropped: (ByteArray, String) -> Unit) {
    val context = LocalContext.current
    // Keyed on imageUri, so a new image starts with no bitmap until its load finishes.
    val bmp = remember(imageUri) { mutableStateOf<Bitmap?>(null) }
    val canvasSize = remember { mutableStateOf(IntSize.Zero) }
    // The gesture zoom, multiplied with baseScale when drawing.
    val scale = remember { mutableFloatStateOf(1f) }
    // The fitted scale; the canvas multiplies it with the zoom, so drawing never uses it alone.
    val baseScale = remember { mutableFloatStateOf(1f) }
    // The pan in pixels from the canvas centre, on both axes.
    val offsetX = remember { mutableFloatStateOf(0f) }
    val offsetY = remember { mutableFloatStateOf(0f) }
    // Runs again when imageUri changes and stores the loaded bitmap in bmp.
    LaunchedEffect(imageUri) { loadAvatarCropBitmap(context, imageUri, bmp) }
    // Turning off the platform default width lets the dialog take the full screen width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        AvatarCropDialogContent(onDismiss, bmp.value, onCropped, canvasSize, scale, baseScale, offsetX, offsetY)
    }
}

/** The crop area: the bitmap at its fitted scale times the zoom, moved by the pan, under the crop circle. */
@Composable
internal fun AvatarCropCanvas(
    padding: PaddingValues,
    bmp: Bitmap?,
    canvasSize: MutableState<IntSize>,
    baseScale: MutableFloatState,
    scale: MutableFloatState,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState,
) {
    // Converted once per bitmap, so a redraw does not build a new ImageBitmap.
    val image = remember(bmp) { bmp?.asImageBitmap() }
    Box(
        Modifier.fillMaxSize().padding(padding)
            .onSizeChanged(AvatarCropDialogSizeHandler(bmp, canvasSize, baseScale, scale, offsetX, offsetY))
            .pointerInput(bmp) { detectAvatarCropGestures(bmp, scale, baseScale, canvasSize, offsetX, offsetY) },
    ) {
        Canvas(Modifier.fillMaxSize()) {
            // Until the bitmap loads, only the circle is drawn.
            if (image != null) {
                // The total scale; for example, a base of 0.5 and a zoom of 2 draw the image at
                // its natural pixel size.
                val s = baseScale.floatValue * scale.floatValue
                // The origin moves to the canvas centre plus the pan, and the image is scaled
                // about that origin.
                translate(size.width / 2f + offsetX.floatValue, size.height / 2f + offsetY.floatValue) {
                    scale(s, pivot = Offset.Zero) {
                        // Drawing from minus half the image size centres it on the origin; for
                        // example, a 1000x800 image at s = 0.5 covers 500x400 around that point.
                        drawImage(image, topLeft = Offset(-image.width / 2f, -image.height / 2f))
                    }
                }
            }
            // The radius is 42% of the shorter side, for example 420 on a 1000x1600 canvas; the
            // circle is drawn after the image, so it always stays on top.
            drawCircle(Color.White, radius = minOf(size.width, size.height) * 0.42f, style = Stroke(width = 2f))
        }
    }
}
