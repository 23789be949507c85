/*
 * Flips showTranscript on every tap; VoiceTranscriptColumn puts it on the show/hide label below
 * the transcript.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.detectVoiceTranscriptToggle(showTranscript: MutableState<Boolean>) {
    detectTapGestures {
        showTranscript.value = !showTranscript.value
    }
}
