/*
 * Draws circular progress rings and defines anchors for a draggable bottom sheet. The file-level
 * suppression allows the use of Material3's internal DraggableAnchorsConfig.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanlaro.app.ui.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.internal.DraggableAnchorsConfig
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import kotlin.math.max

/**
 * Draws a faint full-circle track, then an accent arc that starts at twelve o'clock and runs
 * clockwise in proportion to progress. For example, 0.25 sweeps 90°.
 */
internal fun DrawScope.drawProgressRing(
    strokeWidth: Dp,
    accentColor: Color,
    progress: MutableFloatState,
) {
    val strokePx = strokeWidth.toPx()
    drawCircle(
        color = Color.White.copy(alpha = 0.15f),
        style = Stroke(width = strokePx),
    )
    // With zero progress only the track is drawn.
    if (progress.floatValue > 0f) {
        drawArc(
            color = accentColor,
            startAngle = -90f,
            sweepAngle = 360f * progress.floatValue,
            useCenter = false,
            style = Stroke(width = strokePx, cap = StrokeCap.Round),
        )
    }
}

/**
 * Works the same as drawProgressRing, but it reads a State<Float> and uses a 20% white track.
 */
private fun DrawScope.drawStateProgressRing(
    strokeWidth: Dp,
    accentColor: Color,
    progress: State<Float>,
) {
    val strokePx = strokeWidth.toPx()
    drawCircle(
        color = Color.White.copy(alpha = 0.2f),
        style = Stroke(width = strokePx),
    )
    if (progress.value > 0f) {
        drawArc(
            color = accentColor,
            startAngle = -90f,
            sweepAngle = 360f * progress.value,
            useCenter = false,
            style = Stroke(width = strokePx, cap = StrokeCap.Round),
        )
    }
}

/**
 * Places the sheet anchors: Hidden at the bottom, PartiallyExpanded at half height, and Expanded
 * so the sheet's top sits its height above the bottom. Example: maxHeightPx 2000 and height 1200
 * give Hidden 2000, PartiallyExpanded 1000 and Expanded 800.
 */
@OptIn(ExperimentalMaterial3Api::class)
private fun DraggableAnchorsConfig<SheetValue>.sheetAnchors(
    maxHeightPx: Float,
    sheetSize: IntSize,
    sheetState: SheetState,
) {
    SheetValue.Hidden at maxHeightPx
    val sheetHeight = sheetSize.height.toFloat()
    // The half-height anchor exists only for sheets taller than half the space, and only when
    // partial expansion is not skipped.
    if (sheetHeight > maxHeightPx / 2 && !sheetState.skipPartiallyExpanded) {
        SheetValue.PartiallyExpanded at maxHeightPx / 2f
    }
    if (sheetSize.height != 0) {
        // Clamped at 0, so a sheet taller than the space expands to the top.
        SheetValue.Expanded at max(0f, maxHeightPx - sheetHeight)
    }
}
