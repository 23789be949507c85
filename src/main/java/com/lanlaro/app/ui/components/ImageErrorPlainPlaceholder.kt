/*
 * Square-cornered twin of ImageErrorPlaceholder: the same full-width, aspect-ratio-sized tinted
 * box with a centered broken-image icon, but drawn with RectangleShape so the background fills its
 * bounds with no rounded corners.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BrokenImage
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImagePainter

import com.ai7talk.app.debug.R

/**
 * 图片加载失败（直角）- 显示错误图标，无圆角
 */
@Composable
fun ImageErrorPlainPlaceholder(
    @Suppress("UNUSED_PARAMETER") scope: coil.compose.SubcomposeAsyncImageScope,
    @Suppress("UNUSED_PARAMETER") state: AsyncImagePainter.State.Error,
    aspectRatio: Float
) {
    // With no rounded shape or clip, the tint reaches every corner of the measured box, e.g. 320dp
    // wide at ratio 2f fills a 320 by 160dp rectangle.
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
        // A 32dp icon tinted onSurfaceVariant, labelled with the shared load-failed string
        // resource for accessibility.
        Icon(
            imageVector = Icons.Default.BrokenImage,
            contentDescription = stringResource(R.string.content_desc_load_failed),
            modifier = Modifier.size(32.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
