/*
 * Paints the overlay as a grid of tiles in one color, each tile either a drawMarsTile brand tile
 * or five fixed motifs. The motif offsets do not scale with tileSize and reach x0+167 and y0+162,
 * so smaller tiles overlap their neighbours.
 */
package com.lanlaro.app.ui.theme

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import com.lanlaro.app.ui.components.drawMarsTile

class WallpaperOverlayTileDraw(
    private val rows: Int,
    private val cols: Int,
    private val tileSize: Float,
    private val isBrand: Boolean,
    private val color: Color,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // Both ranges are inclusive, so rows = 6 paints seven rows, one more than the count the
        // caller already rounded up.
        for (row in 0..rows) {
            for (col in 0..cols) {
                // With tileSize 180, col 2 starts at x0 = 360.
                val x0 = col * tileSize
                val y0 = row * tileSize
                // 按图块平铺绘制装饰符号
                if (isBrand) {
                    // 品牌图块：火星
                    drawMarsTile(scope, x0, y0, color)
                } else {
                    // 1. 实心爱心
                    val heartPath = Path()
                    // The path starts at the heart's top notch (20, 35). It curves out to the left
                    // lobe at (8, 32), down to the tip at (20, 55), and back through (32, 32).
                    heartPath.moveTo(x0 + 20f, y0 + 35f)
                    heartPath.relativeCubicTo(-3f, -5f, -9f, -7f, -12f, -3f)
                    heartPath.relativeCubicTo(-3f, 5f, 0f, 11f, 6f, 17f)
                    heartPath.relativeLineTo(6f, 6f)
                    heartPath.relativeLineTo(6f, -6f)
                    heartPath.relativeCubicTo(6f, -6f, 9f, -12f, 6f, -17f)
                    heartPath.relativeCubicTo(-3f, -4f, -9f, -2f, -12f, 3f)
                    heartPath.close()
                    scope.drawPath(heartPath, color)

                    // 2. 五角星
                    val starPath = Path()
                    // Ten straight edges alternate between outer and inner points, starting at the
                    // top tip (120, 25). The outer points are (131, 33), (127, 46), (113, 46) and
                    // (109, 33).
                    starPath.moveTo(x0 + 120f, y0 + 25f)
                    starPath.relativeLineTo(3f, 8f)
                    starPath.relativeLineTo(8f, 0f)
                    starPath.relativeLineTo(-7f, 5f)
                    starPath.relativeLineTo(3f, 8f)
                    starPath.relativeLineTo(-7f, -5f)
                    starPath.relativeLineTo(-7f, 5f)
                    starPath.relativeLineTo(3f, -8f)
                    starPath.relativeLineTo(-7f, -5f)
                    starPath.relativeLineTo(8f, 0f)
                    starPath.close()
                    scope.drawPath(starPath, color)

                    // 3. 圆顶窄底的灯泡形
                    val bubblePath = Path()
                    // The path runs from the dome top (45, 100) down the left side to (39, 121).
                    // The flat base spans (37, 126) to (52, 126), then the right side curves back
                    // up.
                    bubblePath.moveTo(x0 + 45f, y0 + 100f)
                    bubblePath.relativeCubicTo(-7f, 0f, -12f, 5f, -12f, 11f)
                    bubblePath.relativeCubicTo(0f, 4f, 3f, 8f, 6f, 10f)
                    bubblePath.relativeLineTo(-2f, 5f)
                    bubblePath.relativeLineTo(15f, 0f)
                    bubblePath.relativeLineTo(-2f, -5f)
                    bubblePath.relativeCubicTo(4f, -2f, 7f, -6f, 7f, -10f)
                    bubblePath.relativeCubicTo(0f, -7f, -5f, -11f, -12f, -11f)
                    bubblePath.close()
                    scope.drawPath(bubblePath, color)

                    // 4. 弯曲的叶片形
                    val swirlPath = Path()
                    // The path goes out to the leaf tip (143, 119), returns along the inner edge
                    // to (127, 104), and ends back at the start.
                    swirlPath.moveTo(x0 + 130f, y0 + 95f)
                    swirlPath.relativeCubicTo(9f, 5f, 15f, 14f, 13f, 24f)
                    swirlPath.relativeCubicTo(-5f, -2f, -11f, -6f, -16f, -15f)
                    swirlPath.relativeCubicTo(-4f, -7f, -2f, -12f, 3f, -9f)
                    swirlPath.close()
                    scope.drawPath(swirlPath, color)

                    // 5. 飞碟：椭圆描边环 + 实心圆
                    val ufoCx = x0 + 155f
                    val ufoCy = y0 + 155f
                    // This 24×6 ring is centered on (155, 155). The radius-7 disc drawn next
                    // covers its middle, so the ring shows only at its ends.
                    scope.drawOval(
                        color = color,
                        topLeft = Offset(ufoCx - 12f, ufoCy - 3f),
                        size = Size(24f, 6f),
                        alpha = 1.0f,
                        style = Stroke(width = 1.5f)
                    )
                    scope.drawCircle(
                        color = color,
                        radius = 7f,
                        center = Offset(ufoCx, ufoCy)
                    )
                }
            }
        }
    }
}
