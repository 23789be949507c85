/*
 * Wires double-tap on a pointer input scope to zoomableTapHandler, which receives the scale and
 * offset states passed in.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectZoomTapGestures(
    scale: MutableFloatState,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState
) {
    // Only double taps are handled; other tap callbacks stay unset.
    detectTapGestures(
        onDoubleTap = zoomableTapHandler(scale, offsetX, offsetY)
    )
}
