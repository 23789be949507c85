/*
 * Supplies the error slot for a Coil SubcomposeAsyncImage, run when the painter reaches
 * AsyncImagePainter.State.Error. It fills the image's whole bounds with a faint box tinted from
 * onSurface at 8% alpha, so the placeholder follows the current theme, and centers a broken-image
 * icon in it. The error state passed in is never read, so every failure looks the same.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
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
import coil.compose.SubcomposeAsyncImageScope
import com.ai7talk.app.debug.R

/**
 * 图片加载失败：显示破损图片图标。
 */
val ImageGridErrorLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
    val alignment = Alignment.Center
    val shape = RectangleShape
    Box(
        modifier = Modifier.fillMaxSize().background(color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f), shape = shape),
        contentAlignment = alignment
    ) {
        // The icon keeps a fixed 24dp size whatever the cell size, and its localized content
        // description lets accessibility services announce the failed load instead of skipping the
        // cell.
        Icon(
            imageVector = Icons.Filled.BrokenImage,
            contentDescription = stringResource(id = R.string.content_desc_image_load_error),
            modifier = Modifier.size(24.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
