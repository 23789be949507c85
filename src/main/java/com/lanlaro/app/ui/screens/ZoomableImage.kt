/*
 * Shows one image at full parent width and fitted height, zoomed by a graphics layer rather than
 * by relayout. Scale and both offsets are remembered per URI, so a new URI starts unzoomed. Tap
 * gestures are always detected, while the pan and zoom detector runs only while the image is
 * zoomed.
 */
package com.lanlaro.app.ui.screens

import android.net.Uri
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/** One picked image of the send preview, a page wide; pinch or double tap zooms it as in the viewer. */
@Composable
internal fun LazyItemScope.ZoomableImage(uri: Uri) {
    val scale = remember(uri) { mutableFloatStateOf(1f) }
    val offsetX = remember(uri) { mutableFloatStateOf(0f) }
    val offsetY = remember(uri) { mutableFloatStateOf(0f) }
    // The second pointerInput is keyed on this flag, so it restarts when the scale crosses 1; at
    // scale 1 its block does nothing, leaving drags to the surrounding list.
    val zoomed = scale.floatValue > 1f
    AsyncImage(
        model = uri,
        contentDescription = null,
        contentScale = ContentScale.Fit,
        modifier = Modifier.fillParentMaxWidth().fillMaxHeight()
            .pointerInput(uri) { detectZoomTapGestures(scale, offsetX, offsetY) }
            .pointerInput(uri, zoomed) { if (zoomed) detectZoomPanGestures(scale, offsetX, offsetY) }
            .graphicsLayer {
                // Applied at draw time, so zooming and panning never change the item's measured
                // size.
                scaleX = scale.floatValue
                scaleY = scale.floatValue
                translationX = offsetX.floatValue
                translationY = offsetY.floatValue
            }
    )
}
