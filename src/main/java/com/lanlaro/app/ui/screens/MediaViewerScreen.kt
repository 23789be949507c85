package com.lanlaro.app.ui.screens

import android.view.SurfaceView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.exoplayer.ExoPlayer
import coil.compose.AsyncImage
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.api.ApiClient

/**
 * Full-screen pager over the viewer's images and videos, opened at [initialIndex]. Each page
 * change is reported through [onPageChanged]; back or the close button calls [onClose].
 * [items] is MediaViewerState.items, whose entries are [MediaItem]s.
 */
@Composable
fun MediaViewerScreen(
    items: List<Any?>,
    initialIndex: Int,
    onClose: () -> Unit,
    onPageChanged: (Int) -> Unit
) {
    @Suppress("UNCHECKED_CAST")
    val mediaItems = items as List<MediaItem>
    val pagerState = rememberPagerState(initialPage = initialIndex, pageCount = { mediaItems.size })

    BackHandler(onBack = onClose)
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { onPageChanged(it) }
    }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            val attachment = mediaItems[page].attachment
            if (attachment.isVideo) {
                ViewerVideoPage(viewerMediaUrl(attachment.url), isCurrent = pagerState.currentPage == page)
            } else {
                AsyncImage(
                    model = viewerMediaUrl(attachment.url),
                    contentDescription = attachment.originalName,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            }
        }
        val current = mediaItems.getOrNull(pagerState.currentPage)
        Row(
            modifier = Modifier.fillMaxWidth().statusBarsPadding().padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onClose) {
                Icon(Icons.Default.Close, contentDescription = stringResource(R.string.close), tint = Color.White)
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(current?.senderName ?: "", color = Color.White)
                Text("${pagerState.currentPage + 1} / ${mediaItems.size}", color = Color.White.copy(alpha = 0.7f))
            }
        }
        current?.caption?.let { caption ->
            Text(
                text = caption,
                color = Color.White,
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth()
                    .background(Color.Black.copy(alpha = 0.5f)).padding(16.dp)
            )
        }
    }
}

/** Server-relative media paths are joined to the server root; absolute URLs stay as they are. */
private fun viewerMediaUrl(url: String): String =
    if (url.startsWith("http")) url else ApiClient.baseUrl.removeSuffix("/api/v1/") + url

/** A video page: plays while it is the current page; a tap pauses or resumes. */
@Composable
private fun ViewerVideoPage(url: String, isCurrent: Boolean) {
    val context = LocalContext.current
    val player = remember(url) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(androidx.media3.common.MediaItem.fromUri(url))
            prepare()
        }
    }
    var playing by remember(url) { mutableStateOf(false) }
    DisposableEffect(player) { onDispose { player.release() } }
    LaunchedEffect(isCurrent) {
        if (!isCurrent) { player.pause(); playing = false }
    }
    Box(
        modifier = Modifier.fillMaxSize().clickable {
            if (player.isPlaying) player.pause() else player.play()
            playing = !playing
        },
        contentAlignment = Alignment.Center
    ) {
        AndroidView(
            factory = { SurfaceView(it).also { view -> player.setVideoSurfaceView(view) } },
            modifier = Modifier.fillMaxSize()
        )
        if (!playing) {
            Icon(Icons.Default.PlayCircle, contentDescription = null, tint = Color.White, modifier = Modifier.size(64.dp))
        }
    }
}
