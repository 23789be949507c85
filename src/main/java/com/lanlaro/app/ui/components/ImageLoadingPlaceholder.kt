/*
 * Square-cornered version of BlurhashLoadingPlaceholder: a full-width box sized by aspect ratio
 * with a faint tint, showing the BlurHash bitmap when one is given and a small accent spinner
 * otherwise. It draws the background with RectangleShape and applies no clip to the image, so both
 * fill the box's full rectangle.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImagePainter

import com.lanlaro.app.ui.theme.Accent

/**
 * 图片加载占位（直角）
 *
 * 若 blurhashBitmap 非 null 则显示模糊图，否则显示加载指示器。
 */
@Composable
fun ImageLoadingPlaceholder(
    @Suppress("UNUSED_PARAMETER") scope: coil.compose.SubcomposeAsyncImageScope,
    @Suppress("UNUSED_PARAMETER") loading: AsyncImagePainter.State.Loading,
    aspectRatio: Float,
    blurhashBitmap: android.graphics.Bitmap?
) {
    // Sizing from width and ratio reserves space at the given ratio before the image arrives; the
    // ratio must be greater than zero.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(aspectRatio)
            .background(
                MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f),
                RectangleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        // The bitmap is given the box's ratio and cropped to cover it; without a bitmap, a 24dp
        // spinner with a 2dp stroke sits centered.
        if (blurhashBitmap != null) {
            // 有 BlurHash - 显示模糊图
            androidx.compose.foundation.Image(
                bitmap = blurhashBitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(aspectRatio),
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
