/*
 * Polls the player every 50 ms while isPlaying is true, copying its position into currentTimeMs
 * and a clamped 0..1 progress fraction.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

private suspend fun voicePreviewProgressLoop(
    player: ExoPlayer,
    isPlaying: MutableState<Boolean>,
    progress: MutableFloatState,
    currentTimeMs: MutableState<Long>,
) {
  while (isPlaying.value) {
    // Clamping to 1 stops a negative or zero duration from causing a division by zero.
    val duration = player.duration.coerceAtLeast(1L).toFloat()
    progress.floatValue = (player.currentPosition.toFloat() / duration).coerceIn(0f, 1f)
    currentTimeMs.value = player.currentPosition
    delay(50)
  }
}
