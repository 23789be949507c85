/*
 * Plays a round video note with ExoPlayer inside a circular black box. One player is built for
 * each source. It is released when the source changes or the composable leaves.
 * VideoNotePlayerListener and trackPlaybackProgress are handed the isPlaying, progress and
 * currentSeconds states, which drive the ring, the play icon and the countdown label. The video
 * surface replaces the thumbnail only after the first tap sets started, so no TextureView exists
 * before playback is asked for.
 */
package com.lanlaro.app.ui.components

import android.view.TextureView
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import coil.compose.AsyncImage
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.FileAttachment
import com.lanlaro.app.ui.theme.LocalAccentColor

/**
 * Round video message: the thumbnail until first played, then the video. A tap plays or pauses;
 * the ring shows how far playback is and the label the seconds left (the whole [duration] while
 * stopped). Playback rewinds to the start when it ends.
 */
@Composable
fun VideoNotePlayer(
    videoUrl: String?,
    modifier: Modifier = Modifier,
    thumbnailUrl: String? = null,
    duration: Int,
    size: Dp,
    attachment: FileAttachment? = null,
) {
    val context = LocalContext.current
    // videoUrl is used as given, even when blank; only the attachment's url is checked for blank.
    // With neither, source is null, the player gets no media item and the box is not clickable.
    val source = videoUrl ?: attachment?.url?.takeIf { it.isNotBlank() }
    val isPlaying = remember { mutableStateOf(false) }
    val started = remember { mutableStateOf(false) }
    val progress = remember { mutableFloatStateOf(0f) }
    val currentSeconds = remember { mutableFloatStateOf(0f) }
    // Keyed on source: a new url builds and prepares a fresh player. prepare() starts loading at
    // once, but playback waits for a tap.
    val exoPlayer = remember(source) {
        ExoPlayer.Builder(context).build().apply {
            if (source != null) {
                setMediaItem(MediaItem.fromUri(source))
                prepare()
            }
        }
    }
    // Keyed on the player instance. When source changes, the old player's listener is removed and
    // that player is released, and the new player gets its own listener.
    DisposableEffect(exoPlayer) {
        val listener = VideoNotePlayerListener(exoPlayer, isPlaying, progress, currentSeconds)
        exoPlayer.addListener(listener)
        onDispose {
            exoPlayer.removeListener(listener)
            exoPlayer.release()
        }
    }
    // Restarts whenever isPlaying flips. On true it runs trackPlaybackProgress; on false the key
    // change cancels the running coroutine, and nothing new starts.
    LaunchedEffect(isPlaying.value) {
        if (isPlaying.value) trackPlaybackProgress(exoPlayer, isPlaying, progress, currentSeconds)
    }
    val accent = LocalAccentColor.current
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(Color.Black)
            .clickable(enabled = source != null) {
                // started is set before play(), so the TextureView is composed in the same pass
                // that starts playback. After that, started never goes back to false, and the
                // thumbnail stays hidden.
                if (isPlaying.value) {
                    exoPlayer.pause()
                    isPlaying.value = false
                } else {
                    started.value = true
                    exoPlayer.play()
                    isPlaying.value = true
                }
            },
        contentAlignment = Alignment.Center,
    ) {
        if (started.value) {
            // key(exoPlayer) rebuilds the AndroidView when the player changes. The factory, which
            // runs once per key, then attaches the new player to a fresh TextureView.
            key(exoPlayer) {
                AndroidView(
                    factory = { ctx -> TextureView(ctx).also { exoPlayer.setVideoTextureView(it) } },
                    modifier = Modifier.fillMaxSize(),
                )
            }
        } else if (thumbnailUrl != null) {
            AsyncImage(model = thumbnailUrl, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        }
        // The ring is drawn over the video or thumbnail, inset by 2 dp from the circle's edge.
        Canvas(Modifier.fillMaxSize().padding(2.dp)) { drawProgressRing(3.dp, accent, progress) }
        if (!isPlaying.value) {
            Icon(
                Icons.Default.PlayArrow,
                contentDescription = stringResource(R.string.content_desc_play_video),
                tint = Color.White,
                modifier = Modifier.size(size / 4).background(Color.Black.copy(alpha = 0.4f), CircleShape),
            )
        }
        // Before any playback the full duration shows. Otherwise the whole seconds played are
        // subtracted, with a floor of 0. For example, duration 15 and currentSeconds 4.7 give 15 -
        // 4 = 11.
        val secondsLeft = if (isPlaying.value || currentSeconds.floatValue > 0f) (duration - currentSeconds.floatValue.toInt()).coerceAtLeast(0) else duration
        // Seconds are zero-padded: 75 shows as 1:15 and 5 as 0:05.
        Text(
            text = "%d:%02d".format(secondsLeft / 60, secondsLeft % 60),
            color = Color.White,
            fontSize = 11.sp,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = size / 10)
                .background(Color.Black.copy(alpha = 0.45f), RoundedCornerShape(8.dp))
                .padding(horizontal = 6.dp, vertical = 1.dp),
        )
    }
}
