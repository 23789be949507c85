/*
 * Polls the player every 50 ms while isPlaying is true and writes both the played fraction and the
 * position in seconds into Compose state.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

internal suspend fun trackPlaybackProgress(
    exoPlayer: ExoPlayer,
    isPlaying: MutableState<Boolean>,
    progress: MutableFloatState,
    currentSeconds: MutableFloatState,
) {
    while (isPlaying.value) {
        // Keeps the divisor at 1 ms or more while the duration is zero or unknown.
        val duration = exoPlayer.duration.coerceAtLeast(1L)
        val position = exoPlayer.currentPosition
        // Example: position 3000 ms of 12000 ms gives 0.25 and 3.0 seconds.
        progress.floatValue = position.toFloat() / duration
        currentSeconds.floatValue = position / 1000f
        delay(50)
    }
}
