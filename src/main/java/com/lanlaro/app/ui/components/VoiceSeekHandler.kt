/*
 * Turns a tap's x position on a bar of widthPx pixels into a seek, e.g. x 150 on a 300 px bar with
 * a 60000 ms duration gives fraction 0.5 and seeks to 30000 ms.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.media3.exoplayer.ExoPlayer

fun seekVoicePlayer(offset: Offset, widthPx: Int, player: ExoPlayer, progress: MutableFloatState, currentTimeMs: MutableState<Long>, variant: Int) {
    val fraction = (offset.x / widthPx).coerceIn(0f, 1f)
    val dur = player.duration
    // While the duration is unknown or zero, the tap is ignored.
    if (dur > 0) {
        val seekTo = (dur * fraction).toLong()
        player.seekTo(seekTo)
        when (variant) {
            0 -> {
                progress.floatValue = fraction
            }
            else -> {
                progress.floatValue = fraction
            }
        }
        currentTimeMs.value = seekTo
    }
}
