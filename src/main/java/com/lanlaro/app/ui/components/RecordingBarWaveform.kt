/*
 * Renders a live amplitude waveform as vertical rounded bars centered on the canvas's middle line
 * and packed against the right edge, so the newest sample sits at the right.
 */
package com.lanlaro.app.ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

// Draws the most recent 40 amplitudes as bars, right-aligned; bars that fall off the left edge are skipped.
internal fun DrawScope.drawRecordingWaveform(amplitudes: List<Float>, recordingAccentColor: Color) {
    val visible = if (amplitudes.size > 40) amplitudes.takeLast(40) else amplitudes
    val barWidth = 3.dp.toPx()
    val barGap = 2.dp.toPx()
    val maxBarHeight = size.height * 0.85f
    val centerY = size.height / 2f
    val step = barWidth + barGap
    // startX goes negative when the bars are wider than the canvas. For example, 40 bars at a 5px
    // step on a 150px canvas give 150 - 200 = -50.
    val startX = size.width - visible.size * step
    for (i in visible.indices) {
        // Each amplitude is clamped to 0.05–1 and scaled to 85% of the height, then floored at 4dp
        // so quiet samples stay visible.
        val barHeight = (visible[i].coerceIn(0.05f, 1f) * maxBarHeight).coerceAtLeast(4.dp.toPx())
        // Adding half a bar width makes x the bar's center, because a drawLine stroke is centered
        // on its line.
        val x = barWidth / 2f + (i * step + startX)
        if (x < 0f) continue
        drawLine(
            color = recordingAccentColor,
            start = Offset(x, centerY - barHeight / 2f),
            end = Offset(x, centerY + barHeight / 2f),
            strokeWidth = barWidth,
            cap = StrokeCap.Round
        )
    }
}
