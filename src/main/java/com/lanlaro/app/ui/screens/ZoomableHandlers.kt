package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/** Largest zoom of a viewer page; 1 is the fitted size. */
private const val MAX_ZOOM = 5f

/** Zoom used by a double tap on a page that is not zoomed. */
private const val DOUBLE_TAP_ZOOM = 2.5f

/**
 * Pinch and pan handler: the scale stays in 1..MAX_ZOOM and the offset keeps the zoomed page
 * covering the view; back at scale 1 the offset is reset.
 */
internal fun zoomableTransformHandler(
    scope: PointerInputScope,
    scale: MutableFloatState,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState
): (Offset, Offset, Float, Float) -> Unit = { _, pan, zoom, _ ->
    val newScale = (scale.floatValue * zoom).coerceIn(1f, MAX_ZOOM)
    scale.floatValue = newScale
    if (newScale > 1f) {
        val maxX = scope.size.width * (newScale - 1f) / 2f
        val maxY = scope.size.height * (newScale - 1f) / 2f
        offsetX.floatValue = (offsetX.floatValue + pan.x).coerceIn(-maxX, maxX)
        offsetY.floatValue = (offsetY.floatValue + pan.y).coerceIn(-maxY, maxY)
    } else {
        offsetX.floatValue = 0f
        offsetY.floatValue = 0f
    }
}

/** Double tap: a zoomed page goes back to fit, a fitted one zooms in. */
internal fun zoomableTapHandler(
    scale: MutableFloatState,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState
): (Offset) -> Unit = {
    if (scale.floatValue > 1f) {
        scale.floatValue = 1f
        offsetX.floatValue = 0f
        offsetY.floatValue = 0f
    } else {
        scale.floatValue = DOUBLE_TAP_ZOOM
    }
}
