package com.lanlaro.app.ui.components

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlaybackException

private class PlayerErrorListener(
    private val onError: () -> Unit
) : Player.Listener {
    override fun onPlayerError(error: ExoPlaybackException) {
        // The error details are dropped; callers only learn that playback failed.
        onError()
    }
}
