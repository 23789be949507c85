/*
 * Draws a 20 dp file-card icon that shows download, resume or pause, with a matching content
 * description. It is tinted translucent white when isMine, otherwise the theme's onSurfaceVariant.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R

@Composable
fun FileCardStatusIcon(
    isDownloading: Boolean,
    isPaused: Boolean,
    isMine: Boolean,
) {
    // Not downloading is checked first, so isPaused only matters during a download. For example,
    // downloading and paused shows PlayArrow labelled as resume, while downloading and not paused
    // shows Pause.
    val (icon, descRes) = when {
        !isDownloading -> Pair(Icons.Default.Download, R.string.download)
        isPaused -> Pair(Icons.Default.PlayArrow, R.string.download_resume)
        else -> Pair(Icons.Default.Pause, R.string.download_pause)
    }
    Icon(
        imageVector = icon,
        contentDescription = stringResource(descRes),
        modifier = Modifier.size(20.dp),
        tint = if (isMine) Color.White.copy(alpha = 0.8f) else MaterialTheme.colorScheme.onSurfaceVariant
    )
}
