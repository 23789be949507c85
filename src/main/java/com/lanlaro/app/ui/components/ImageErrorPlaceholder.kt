/*
 * Shows the error state for an image that failed to load: a full-width tinted box with 10dp
 * rounded corners at the image's aspect ratio, with a broken-image icon centered in it. It uses
 * the same size, tint and corner radius as the rounded loading placeholder, so the failed slot
 * takes the same space.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BrokenImage
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ai7talk.app.debug.R

/**
 * 图片加载失败占位 - 显示错误图标
 *
 * @param state Coil 加载状态（Error）
 * @param aspectRatio 图片宽高比
 */
@Composable
fun ImageErrorPlaceholder(
    @Suppress("UNUSED_PARAMETER") scope: coil.compose.SubcomposeAsyncImageScope,
    @Suppress("UNUSED_PARAMETER") state: coil.compose.AsyncImagePainter.State.Error,
    aspectRatio: Float
) {
    val cornerRadius = RoundedCornerShape(10.dp)
    // Height is width divided by aspectRatio, e.g. 300dp wide at 0.75f gives 400dp; the ratio must
    // be positive or aspectRatio throws.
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
        // The localized content description lets screen readers announce the failure, unlike the
        // blurred loading image, which has none.
        Icon(
            imageVector = Icons.Default.BrokenImage,
            contentDescription = stringResource(R.string.content_desc_load_failed),
            modifier = Modifier.size(32.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
