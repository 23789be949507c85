package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Starts playback once the preview stays at least 70% visible for 150 ms,
// stops it when visibility drops below 40%.
private suspend fun updatePlayingState(
    streamUrl: String?,
    playbackFailed: MutableState<Boolean>,
    playing: MutableState<Boolean>,
    visibleFraction: MutableFloatState
) {
    // Checked first, so a missing URL or an earlier failure keeps playback off whatever the
    // visibility.
    when {
        streamUrl == null || playbackFailed.value -> playing.value = false
        visibleFraction.floatValue >= 0.7f -> {
            delay(150)
            if (visibleFraction.floatValue >= 0.7f) playing.value = true
        }
        // Between 0.4 and 0.7 the current state is kept.
        visibleFraction.floatValue < 0.4f -> playing.value = false
    }
}
