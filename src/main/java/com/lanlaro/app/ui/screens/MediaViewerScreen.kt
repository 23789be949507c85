/*
 * Shows the full-screen media viewer: a horizontal pager of image and video pages on a black
 * background, with top and bottom bars that show up on any touch and hide again after a delay.
 * MediaViewerScreen holds the pager, the thumbnail list, the menu and the bar visibility state,
 * and hands them to the bar builders. That way the state survives the bars leaving composition.
 * Image pages zoom by gesture, and each video page owns an ExoPlayer that is released when the
 * page is disposed. viewerMediaUrl turns server paths into full URLs for every page and thumbnail.
 */
package com.lanlaro.app.ui.screens

import android.view.SurfaceView
import android.widget.Toast
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import kotlinx.coroutines.delay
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
import androidx.compose.runtime.key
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
    // The elements are not checked one by one, so items must hold only MediaItem entries; any
    // other entry throws when its page is read.
    @Suppress("UNCHECKED_CAST")
    val mediaItems = items as List<MediaItem>
    // pageCount is a lambda, so the pager reads the current list size rather than the size at
    // first composition.
    val pagerState = rememberPagerState(initialPage = initialIndex, pageCount = { mediaItems.size })

    // This state is kept here, not inside BottomBar, so the strip's scroll position survives the
    // bottom bar being removed while the bars are hidden.
    val thumbnailListState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val clipboardManager = LocalClipboardManager.current
    // The bars hide 3 s after the last interaction.
    val autoHideKey = remember { mutableIntStateOf(0) }
    var barsVisible by remember { mutableStateOf(true) }
    // The menu flag is held here for the same reason, so it outlives the top bar leaving
    // composition.
    val showMenu = remember { mutableStateOf(false) }
    // Changing either key cancels the running delay and starts a new one. For example, touches at
    // 0 s and 2 s hide the bars at 5 s, not at 3 s. A page change also counts as a key change.
    LaunchedEffect(autoHideKey.intValue, pagerState.currentPage) {
        barsVisible = true
        delay(3000)
        barsVisible = false
    }

    BackHandler(onBack = onClose)
    // snapshotFlow emits the current page as soon as collection starts and again on each distinct
    // change, so onPageChanged first receives the initial page.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { onPageChanged(it) }
    }

    // Any touch, even one a page consumes, restarts the auto-hide delay and shows the bars.
    Box(modifier = Modifier.fillMaxSize().background(Color.Black).pointerInput(Unit) {
        // The down event is observed but never consumed, so the pager and the pages still receive
        // the same gesture.
        awaitEachGesture { awaitFirstDown(requireUnconsumed = false); autoHideKey.intValue++ }
    }) {
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            val attachment = mediaItems[page].attachment
            if (attachment.isVideo) {
                // Each page learns whether it is the settled current page, so a video that is
                // swiped away can pause itself.
                ViewerVideoPage(viewerMediaUrl(attachment.url), isCurrent = pagerState.currentPage == page)
            } else {
                ViewerImagePage(viewerMediaUrl(attachment.url), attachment.originalName)
            }
        }
        // Once the bars are hidden, only the pager stays composed; both bars leave composition
        // until the next touch or page change.
        if (!barsVisible) return@Box
        // The first commit's top bar: close, sender and date, share, save to gallery or vault.
        Box(modifier = Modifier.fillMaxWidth().statusBarsPadding()) {
            // The builder is created and then invoked with Unit within this same composition.
            VaultScreenLambda2(mediaItems, pagerState, onClose, null, showMenu, scope, context)(Unit)
        }
        // The first commit's bottom bar: caption and thumbnails; a thumbnail tap restarts the
        // auto-hide delay.
        Box(modifier = Modifier.align(Alignment.BottomCenter)) {
            MediaViewerScreenLambda10(mediaItems, pagerState, thumbnailListState, scope, autoHideKey, 0)(Unit)
        }
    }
}

/** Caption of the current item and a strip of thumbnails; the current one is outlined. */
@Composable
internal fun BottomBar(
    items: List<MediaItem>,
    currentIndex: Int,
    caption: String?,
    thumbnailListState: LazyListState,
    onThumbnailClick: (Int) -> Unit
) {
    // Keyed on the index, so the strip scrolls only when the current item changes; the range check
    // skips the scroll for an empty list or an index out of bounds.
    LaunchedEffect(currentIndex) {
        if (currentIndex in items.indices) thumbnailListState.animateScrollToItem(currentIndex)
    }
    Column(modifier = Modifier.fillMaxWidth().background(Color.Black.copy(alpha = 0.5f)).navigationBarsPadding()) {
        if (!caption.isNullOrBlank()) {
            Text(text = caption, color = Color.White, modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
        }
        // A single item gets no thumbnail strip.
        if (items.size > 1) {
            LazyRow(
                state = thumbnailListState,
                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                itemsIndexed(items) { index, item ->
                    AsyncImage(
                        model = viewerMediaUrl(item.attachment.thumbnailUrl ?: item.attachment.url),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.size(48.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .then(if (index == currentIndex) Modifier.border(2.dp, Color.White, RoundedCornerShape(6.dp)) else Modifier)
                            .clickable { onThumbnailClick(index) }
                    )
                }
            }
        }
    }
}

/** An image page: pinch and drag zoom it (drag only while zoomed, so swipes still page); a double tap toggles zoom. */
@Composable
private fun ViewerImagePage(url: String, description: String) {
    // All three values are keyed on url, so moving to a different image starts again at scale 1
    // with no offset.
    val scale = remember(url) { mutableFloatStateOf(1f) }
    val offsetX = remember(url) { mutableFloatStateOf(0f) }
    val offsetY = remember(url) { mutableFloatStateOf(0f) }
    val zoomed = scale.floatValue > 1f
    AsyncImage(
        model = url,
        contentDescription = description,
        contentScale = ContentScale.Fit,
        modifier = Modifier.fillMaxSize()
            .pointerInput(url) { detectZoomTapGestures(scale, offsetX, offsetY) }
            .pointerInput(url, zoomed) { if (zoomed) detectZoomPanGestures(scale, offsetX, offsetY) }
            .graphicsLayer {
                // The state is read inside the layer block, so changes in zoom or pan redraw the
                // layer without recomposing the image.
                scaleX = scale.floatValue
                scaleY = scale.floatValue
                translationX = offsetX.floatValue
                translationY = offsetY.floatValue
            }
    )
}

/** Server-relative media paths are joined to the server root; absolute URLs stay as they are. */
internal fun viewerMediaUrl(url: String): String =
    if (url.startsWith("http")) url else ApiClient.baseUrl.removeSuffix("/api/v1/") + url

/** A video page: plays while it is the current page; a tap pauses or resumes. */
@Composable
private fun ViewerVideoPage(url: String, isCurrent: Boolean) {
    val context = LocalContext.current
    // One player per url. prepare() only buffers the media, so playback starts when the user taps.
    val player = remember(url) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(androidx.media3.common.MediaItem.fromUri(url))
            prepare()
        }
    }
    var playing by remember(url) { mutableStateOf(false) }
    // Keyed on player, so a player is released when the page leaves composition or when its url
    // changes.
    DisposableEffect(player) { onDispose { player.release() } }
    // Leaving the current page pauses the video and brings back the play icon. Becoming current
    // does not start playback.
    LaunchedEffect(isCurrent) {
        if (!isCurrent) { player.pause(); playing = false }
    }
    Box(
        modifier = Modifier.fillMaxSize().clickable {
            // The player's real state decides between pause and play, while playing just flips,
            // and that flag drives the icon.
            if (player.isPlaying) player.pause() else player.play()
            playing = !playing
        },
        contentAlignment = Alignment.Center
    ) {
        // Keyed on the player, so a new player gets a fresh SurfaceView to draw on.
        key(player) {
            AndroidView(
                factory = { SurfaceView(it).also { view -> player.setVideoSurfaceView(view) } },
                modifier = Modifier.fillMaxSize()
            )
        }
        if (!playing) {
            Icon(Icons.Default.PlayCircle, contentDescription = null, tint = Color.White, modifier = Modifier.size(64.dp))
        }
    }
}
