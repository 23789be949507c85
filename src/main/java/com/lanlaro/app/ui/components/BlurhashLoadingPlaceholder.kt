/*
 * Draws the placeholder shown while a Coil image loads: a full-width box at the image's aspect
 * ratio with a faint onSurface tint and 10dp rounded corners. If a decoded BlurHash bitmap is
 * passed, it fills the box; otherwise a small accent-colored spinner sits in the center.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.lanlaro.app.ui.theme.Accent

/**
 * BlurHash 加载占位
 *
 * 有 BlurHash 时显示模糊图，无则显示加载指示器
 *
 * @param loading Coil 加载状态
 * @param aspectRatio 图片宽高比
 * @param blurhashBitmap BlurHash 解码后的模糊图
 */
@Composable
fun BlurhashLoadingPlaceholder(
    @Suppress("UNUSED_PARAMETER") scope: coil.compose.SubcomposeAsyncImageScope,
    @Suppress("UNUSED_PARAMETER") loading: coil.compose.AsyncImagePainter.State.Loading,
    aspectRatio: Float,
    blurhashBitmap: android.graphics.Bitmap?
) {
    // One shape serves both the background and the image clip, so the bitmap's corners line up
    // with the tinted box instead of poking past it.
    val cornerRadius = RoundedCornerShape(10.dp)
    // Height follows width, e.g. 360dp wide at ratio 1.5f gives 240dp; aspectRatio requires a
    // ratio above zero and throws otherwise.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(aspectRatio)
            .background(
                MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f),
                cornerRadius
            ),
        contentAlignment = Alignment.Center
    ) {
        // Crop scales the bitmap to cover the whole box, trimming any overflow so no empty bands
        // show.
        if (blurhashBitmap != null) {
            // 有 BlurHash - 显示模糊图
            androidx.compose.foundation.Image(
                bitmap = blurhashBitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(aspectRatio)
                    .clip(cornerRadius),
                contentScale = ContentScale.Crop
            )
        } else {
            // 无 BlurHash - 显示加载指示器
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                strokeWidth = 2.dp,
                color = Accent
            )
        }
    }
}
