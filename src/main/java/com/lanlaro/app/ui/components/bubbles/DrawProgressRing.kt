/*
 * Draws a circular progress ring: a full background circle, then either a quarter arc rotated by
 * spin when indeterminate or, outside IDLE, an arc from the top whose sweep follows
 * animatedProgress. Every arc shares one stroke width, one set of bounds and one alpha.
 */
package com.lanlaro.app.ui.components.bubbles

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

fun DrawScope.drawProgressRing(
    strokeDp: Dp,
    bgRingColor: Color,
    indeterminate: Boolean,
    ringColor: Color,
    state: TelegramProgressState,
    alpha: State<Float>,
    spin: State<Float>,
    animatedProgress: State<Float>,
) {
    val strokePx = strokeDp.toPx()
    val inset = strokePx / 2f
    // Insetting by half the stroke keeps the stroke inside the canvas; an 8px stroke on a 48px
    // canvas gives a 40x40 arc at (4, 4).
    val arcSize = Size(size.width - strokePx, size.height - strokePx)
    val topLeft = Offset(inset, inset)

    drawArc(
        color = bgRingColor,
        startAngle = 0f,
        sweepAngle = 360f,
        useCenter = false,
        topLeft = topLeft,
        size = arcSize,
        style = Stroke(strokePx),
        alpha = alpha.value
    )

    if (indeterminate) {
        drawArc(
            color = ringColor,
            startAngle = -90f + spin.value,
            sweepAngle = 90f,
            useCenter = false,
            topLeft = topLeft,
            size = arcSize,
            style = Stroke(strokePx),
            alpha = alpha.value
        )
    } else if (state != TelegramProgressState.IDLE) {
        // Progress 0.25 sweeps 90 degrees clockwise from -90, which is the top; a zero sweep draws
        // nothing.
        val sweepAngle = 360f * animatedProgress.value

        if (sweepAngle > 0) {
            drawArc(
                color = ringColor,
                startAngle = -90f,
                sweepAngle = sweepAngle,
                useCenter = false,
                topLeft = topLeft,
                size = arcSize,
                style = Stroke(strokePx),
                alpha = alpha.value
            )
        }
    }
}
