/*
 * Supplies the loading slot for a Coil SubcomposeAsyncImage, shown while the painter is in the
 * Loading state. It paints the same 8% onSurface backdrop over the full bounds as the error slot,
 * so a cell looks the same from loading to failure. The Loading state passed in is not read.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.lanlaro.app.ui.theme.Accent

/**
 * 图片占位：加载中显示转圈 loading。
 */
val ImageGridLoadingLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    val alignment = Alignment.Center
    val shape = RectangleShape
    Box(
        modifier = Modifier.fillMaxSize().background(color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f), shape = shape),
        contentAlignment = alignment
    ) {
        // No progress value is passed, so the spinner is indeterminate and turns until Coil
        // replaces this slot with success or error content; it is a fixed 20dp with a 2dp stroke
        // in Accent.
        CircularProgressIndicator(
            Modifier.size(20.dp),
            color = Accent,
            strokeWidth = 2.dp
        )
    }
}
