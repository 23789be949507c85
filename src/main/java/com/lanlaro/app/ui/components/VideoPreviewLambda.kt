/*
 * Builds remembered lambdas that share one MutableFloatState: the positioning callback writes how
 * much of the node is visible, and the offset lambda reads that value back. Both are rebuilt only
 * when a different state object is passed.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

@Composable
internal fun rememberVideoPreviewOnGloballyPositioned(
    visibleFraction: MutableFloatState
): (LayoutCoordinates) -> Unit = remember(visibleFraction) {
    { coords ->
        val screenH = coords.size.height
        visibleFraction.floatValue =
            if (screenH <= 0) 0f
            else {
                // Window-clipped bounds over the node's full height, so a 400 px node with 100 px
                // on screen gives 0.25.
                val b = coords.boundsInWindow()
                ((b.bottom - b.top).coerceAtLeast(0f) / screenH).coerceIn(0f, 1f)
            }
    }
}

@Composable
internal fun rememberVideoPreviewOffset(
    visibleFraction: MutableFloatState
): (Density) -> IntOffset = remember(visibleFraction) {
    { IntOffset(0, visibleFraction.floatValue.roundToInt()) }
}
