package com.lanlaro.app.ui.components

import android.content.SharedPreferences
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.exoplayer.ExoPlayer

suspend fun PointerInputScope.detectVoiceSpeedTap(speeds: FloatArray, player: ExoPlayer, prefs: SharedPreferences, speedIndex: MutableIntState) {
    detectTapGestures {
        onVoiceSpeedTap(speeds, player, prefs, speedIndex)
    }
}
