/*
 * Resets the player UI when playback finishes: it clears the playing flag, sets progress and
 * seconds to zero, and rewinds the player, so the next play starts from the beginning.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

internal class VideoNotePlayerListener(
    private val exoPlayer: ExoPlayer,
    private val isPlaying: MutableState<Boolean>,
    private val progress: MutableFloatState,
    private val currentSeconds: MutableFloatState,
) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        // This listener handles no other playback state.
        if (state == Player.STATE_ENDED) {
            isPlaying.value = false
            progress.floatValue = 0f
            currentSeconds.floatValue = 0f
            exoPlayer.seekTo(0L)
        }
    }
}
