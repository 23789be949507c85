/*
 * Paints two soft radial glows, one near the lower left and one near the upper right, each fading
 * from a translucent color to transparent.
 */
package com.lanlaro.app.ui.theme

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

object PatternSceneCanvas : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // The brush and the circle share the same center and radius, so the color fades out
        // exactly at the circle edge. On a 400×800 area this circle sits at (60, 680) with radius
        // 280.
        scope.drawCircle(
            brush = Brush.radialGradient(
                listOf(Color(0x66FFB199), Color.Transparent),
                center = Offset(scope.size.width * 0.15f, scope.size.height * 0.85f),
                radius = scope.size.minDimension * 0.7f,
            ),
            radius = scope.size.minDimension * 0.7f,
            center = Offset(scope.size.width * 0.15f, scope.size.height * 0.85f),
        )

        // It is drawn second, so it overlaps the first. On 400×800 its center is (352, 96) with
        // radius 300.
        scope.drawCircle(
            brush = Brush.radialGradient(
                listOf(Color(0x554A6CD4), Color.Transparent),
                center = Offset(scope.size.width * 0.88f, scope.size.height * 0.12f),
                radius = scope.size.minDimension * 0.75f,
            ),
            radius = scope.size.minDimension * 0.75f,
            center = Offset(scope.size.width * 0.88f, scope.size.height * 0.12f),
        )
    }
}
