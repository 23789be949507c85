/*
 * Sizes the tiled overlay inside a cache-draw step, so the tile counts are worked out again only
 * when the cache is rebuilt, for example after a size change.
 */
package com.lanlaro.app.ui.theme

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.graphics.Color

class WallpaperOverlayCacheDraw(
    private val tileSize: Float,
    private val isBrand: Boolean,
    private val color: Color,
) : (CacheDrawScope) -> DrawResult {
    override fun invoke(scope: CacheDrawScope): DrawResult {
        // The +1 covers a partial tile at the edge. A width of 1000 with tileSize 180 gives 5 + 1
        // = 6 columns.
        val cols = (scope.size.width / tileSize).toInt() + 1
        val rows = (scope.size.height / tileSize).toInt() + 1
        val tileDraw = WallpaperOverlayTileDraw(rows, cols, tileSize, isBrand, color)
        return scope.onDrawBehind(tileDraw)
    }
}
