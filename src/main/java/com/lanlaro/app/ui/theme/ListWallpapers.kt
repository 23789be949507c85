/*
 * Defines the list background glow choices and paints the selected one. The caller passes an index
 * into ListWallpaperOptions and the theme mode, and the matching color becomes a vertical fade
 * from the top of the canvas.
 */
package com.lanlaro.app.ui.theme

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.ai7talk.app.debug.R

/**
 * 主界面列表背景的光晕层选项。
 * `none` 表示不绘制光晕。
 */
val ListWallpaperOptions: List<ListWallpaperOption> = listOf(
    ListWallpaperOption("none", R.string.bg_list_none, null, null),
    ListWallpaperOption("aurora", R.string.bg_list_aurora, Color(0xFF1FB89E), Color(0xFF57D6BE)),
    ListWallpaperOption("sunrise", R.string.bg_list_sunrise, Color(0xFFE9704E), Color(0xFFF7A07E)),
    ListWallpaperOption("space", R.string.bg_list_space, Color(0xFF6C5CE0), Color(0xFF9A8CF0)),
)

/**
 * Draws nothing when index is out of range (getOrNull gives null) or when the glow color for the
 * current mode is null.
 */
@Composable
fun RenderListWallpaperGlow(
    index: Int,
    isDark: Boolean,
    modifier: Modifier = Modifier,
) {
    val opt = ListWallpaperOptions.getOrNull(index) ?: return
    val glow = (if (isDark) opt.glowDark else opt.glowLight)
        ?: return
    Canvas(modifier = modifier) {
        // The fade ends at 42% of the height. With a height of 1000 it reaches transparent at y =
        // 420, and the default clamp mode keeps the rest of the rect transparent.
        val cy = size.height * 0.42f
        val strong = if (isDark) 0.42f else 0.28f
        val mid = if (isDark) 0.15f else 0.11f
        drawRect(
            brush = Brush.verticalGradient(
                colors = listOf(glow.copy(alpha = strong), glow.copy(alpha = mid), Color.Transparent),
                startY = 0f,
                endY = cy,
            ),
            size = size,
        )
    }
}
