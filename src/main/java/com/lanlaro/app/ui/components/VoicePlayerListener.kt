/*
 * Mirrors ExoPlayer events into Compose state: the playing flag follows the player, and when
 * playback ends the progress and time are reset and the player is rewound, so the next play starts
 * from the beginning.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

class VoicePlayerListener(private val player: ExoPlayer, private val isPlaying: MutableState<Boolean>, private val progress: MutableFloatState, private val currentTimeMs: MutableState<Long>, private val variant: Int) : Player.Listener {
    override fun onIsPlayingChanged(playing: Boolean) {
        when (variant) {
            0 -> {
                isPlaying.value = playing
            }
            else -> {
                isPlaying.value = playing
            }
        }
    }
    override fun onPlaybackStateChanged(state: Int) {
        // Pausing and seeking to 0 leave the player stopped at the start, matching the zeroed
        // progress and current time.
        if (state == Player.STATE_ENDED) {
            when (variant) {
                0 -> {
                    isPlaying.value = false
                }
                else -> {
                    isPlaying.value = false
                }
            }
            progress.floatValue = 0f
            currentTimeMs.value = 0
            player.pause()
            player.seekTo(0)
        }
    }
}
