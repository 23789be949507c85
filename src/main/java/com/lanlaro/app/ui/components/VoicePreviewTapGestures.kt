/*
 * Turns taps on the preview track into seeks, where the tap's x offset divided by the track width
 * gives a 0..1 fraction. That fraction sets the player position and also updates progress and
 * currentTimeMs directly.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.exoplayer.ExoPlayer

private suspend fun PointerInputScope.detectVoicePreviewTaps(
    player: ExoPlayer,
    progress: MutableFloatState,
    currentTimeMs: MutableState<Long>,
) {
  // Taps are ignored while the duration is negative. For a 10,000 ms clip, a tap at x=150 on a 600
  // px track seeks to 2,500 ms.
  detectTapGestures(
    onTap = { offset ->
      // Seek to the tapped position along the track width
      val fraction = (offset.x / size.width).coerceIn(0f, 1f)
      if (player.duration < 0) return@detectTapGestures
      val positionMs = (player.duration * fraction).toLong()
      player.seekTo(positionMs)
      progress.floatValue = fraction
      currentTimeMs.value = positionMs
    },
  )
}
