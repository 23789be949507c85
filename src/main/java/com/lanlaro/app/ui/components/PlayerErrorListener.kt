/*
 * Forwards every Media3 playback error to a no-argument callback, dropping the exception details.
 */
package com.lanlaro.app.ui.components

import androidx.media3.common.Player
import androidx.media3.common.PlaybackException

private class PlayerErrorListener(
    private val onError: () -> Unit
) : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        onError()
    }
}
