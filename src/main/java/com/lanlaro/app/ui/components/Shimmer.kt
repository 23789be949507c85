/*
 * Draws animated skeleton placeholders. rememberShimmerBrush builds a gradient whose position is
 * driven by an infinite transition, and ShimmerBox paints that brush into a clipped box of a given
 * height and optional width. Each ShimmerBox calls rememberShimmerBrush itself, so every box runs
 * its own transition.
 */
package com.lanlaro.app.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A light band sweeping over the surface colour, for skeleton placeholders while content loads. */
@Composable
fun rememberShimmerBrush(): Brush {
    val base = MaterialTheme.colorScheme.surfaceVariant
    val transition = rememberInfiniteTransition(label = "shimmer")
    // x runs linearly from 0 to 1000 px in 1200 ms, then jumps back to 0 (Restart), so the band
    // sweeps left to right and starts over.
    val x by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart),
        label = "shimmerX"
    )
    // The gradient spans 300 px ending at x. At x = 500 it runs from 200 to 500 and is lightest
    // (base at alpha 0.4) in the middle. Past either end the clamped gradient keeps the base
    // colour.
    return Brush.linearGradient(
        listOf(base, base.copy(alpha = 0.4f), base),
        start = Offset(x - 300f, 0f),
        end = Offset(x, 0f)
    )
}

/** One skeleton block; without [width] it takes the width its [modifier] gives. */
@Composable
fun ShimmerBox(
    modifier: Modifier = Modifier,
    width: Dp? = null,
    height: Dp,
    shape: Shape = RoundedCornerShape(4.dp),
) {
    val brush = rememberShimmerBrush()
    // The clip comes before the background, so the brush is painted only inside the shape.
    Box(
        modifier = modifier
            .then(if (width != null) Modifier.width(width) else Modifier)
            .height(height)
            .clip(shape)
            .background(brush)
    )
}
