/*
 * Seeks the player to the tapped horizontal position, passing the element's measured width to
 * seekVoicePlayer with variant 0.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.exoplayer.ExoPlayer

suspend fun PointerInputScope.detectVoiceTapSeek(player: ExoPlayer, progress: MutableFloatState, currentTimeMs: MutableState<Long>) {
    detectTapGestures { offset ->
        seekVoicePlayer(offset, size.width, player, progress, currentTimeMs, 0)
    }
}
