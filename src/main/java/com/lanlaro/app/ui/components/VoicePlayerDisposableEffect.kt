/*
 * Ties a VoicePlayerListener to a DisposableEffect: the listener is added when the effect starts,
 * and the same instance is removed in onDispose, so leaving composition stops it from updating the
 * Compose states.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

fun DisposableEffectScope.voicePlayerListenerEffect(player: ExoPlayer, isPlaying: MutableState<Boolean>, progress: MutableFloatState, currentTimeMs: MutableState<Long>, variant: Int): DisposableEffectResult = run {
    val listener = VoicePlayerListener(player, isPlaying, progress, currentTimeMs, variant)
    player.addListener(listener)
    onDispose {
        player.removeListener(listener)
    }
}
