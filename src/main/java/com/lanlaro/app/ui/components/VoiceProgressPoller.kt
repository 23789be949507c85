/*
 * Polls the player every 50 ms while isPlaying stays true, copying the position into currentTimeMs
 * and its share of the duration into progress.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

suspend fun pollVoiceProgress(player: ExoPlayer, isPlaying: MutableState<Boolean>, progress: MutableFloatState, currentTimeMs: MutableState<Long>) {
    while (isPlaying.value) {
        // Clamping to at least 1 avoids dividing by zero or by a negative unknown duration;
        // coerceIn then keeps the ratio within 0..1.
        val dur = player.duration.coerceAtLeast(1L)
        val pos = player.currentPosition
        val calcProgress = (pos.toFloat() / dur).coerceIn(0f, 1f)
        progress.floatValue = calcProgress
        currentTimeMs.value = pos
        delay(50)
    }
}
