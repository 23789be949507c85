/*
 * Fills its area with a repeating pattern of small shapes in a single color. drawWithCache works
 * out the row and column counts again only when the size changes. The draw lambda then calls
 * drawMarsTile once for each 24-pixel tile origin. Each tile gets a dot, two overlapping circles,
 * a diamond and a triangle at fixed offsets inside the tile.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

// Chat background tiled with the Mars pattern; one extra row and column cover partial tiles at the edges
@Composable
fun ChatBackground(patternColor: Color, modifier: Modifier = Modifier) {
    // Drawing happens in pixels, not dp, so the pattern looks denser on screens with higher pixel
    // density.
    val tileSize = 24f
    Spacer(
        modifier = modifier
            .fillMaxSize()
            .drawWithCache {
                // The count rounds down, for example a height of 100 gives 4. The inclusive loop
                // below then draws 5 rows, reaching 120px, so the leftover 4px strip is still
                // covered.
                val rows = (size.height / tileSize).toInt()
                val cols = (size.width / tileSize).toInt()
                onDrawBehind {
                    // The range 0..rows is inclusive, which adds the extra row and column that
                    // cover partial tiles at the edges.
                    for (row in 0..rows) {
                        for (col in 0..cols) {
                            drawMarsTile(this, col * tileSize, row * tileSize, patternColor)
                        }
                    }
                }
            }
    )
}

/**
 * ox and oy are the tile's top-left corner, and every shape stays within 24px of it.
 */
fun drawMarsTile(scope: DrawScope, ox: Float, oy: Float, color: Color) {
    with(scope) {
        // Small dot
        drawCircle(color, radius = 1.2f, center = Offset(ox + 6f, oy + 4f))

        // Bone-like shape
        drawCircle(color, radius = 2.5f, center = Offset(ox + 16f, oy + 4f))
        // The two circles have radius 2.5 and centers 4px apart, so they overlap by 1px and form
        // one joined shape.
        drawCircle(color, radius = 2.5f, center = Offset(ox + 20f, oy + 4f))

        // Diamond
        val dCx = ox + 8f
        val dCy = oy + 14f
        // The diamond's four points lie 3px from its center: top, right, bottom, left.
        val diamond = Path().apply {
            moveTo(dCx, dCy - 3f)
            lineTo(dCx + 3f, dCy)
            lineTo(dCx, dCy + 3f)
            lineTo(dCx - 3f, dCy)
            close()
        }
        drawPath(diamond, color)

        // Triangle
        val tCx = ox + 18f
        val tCy = oy + 14f
        // The apex is 3px above the center, and the base is 2px below it and 6px wide.
        val triangle = Path().apply {
            moveTo(tCx, tCy - 3f)
            lineTo(tCx + 3f, tCy + 2f)
            lineTo(tCx - 3f, tCy + 2f)
            close()
        }
        drawPath(triangle, color)
    }
}
