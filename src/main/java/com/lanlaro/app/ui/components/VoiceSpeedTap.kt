/*
 * Cycles the voice playback speed on each tap, applying it to the player at once and saving the
 * index in SharedPreferences under "voice_speed_index".
 */
package com.lanlaro.app.ui.components

import android.content.SharedPreferences
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.common.PlaybackParameters
import androidx.media3.exoplayer.ExoPlayer

suspend fun PointerInputScope.detectVoiceSpeedTap(speeds: FloatArray, player: ExoPlayer, prefs: SharedPreferences, speedIndex: MutableIntState) {
    detectTapGestures {
        onVoiceSpeedTap(speeds, player, prefs, speedIndex)
    }
}

/** Steps to the next playback speed (after the last comes the first) and keeps the choice. */
private fun onVoiceSpeedTap(speeds: FloatArray, player: ExoPlayer, prefs: SharedPreferences, speedIndex: MutableIntState) {
    // With four speeds, index 3 wraps to (3 + 1) % 4 = 0; an empty speeds array makes the modulo
    // throw.
    speedIndex.intValue = (speedIndex.intValue + 1) % speeds.size
    player.setPlaybackParameters(PlaybackParameters(speeds[speedIndex.intValue]))
    // apply() writes in the background, so the tap handler does not wait for storage.
    prefs.edit().putInt("voice_speed_index", speedIndex.intValue).apply()
}
