/*
 * Copies the finished transcript into the bubble's state and opens it once the service reports
 * Done; any other state leaves both values as they were.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lanlaro.app.data.WhisperTranscriptionService

fun applyVoiceTranscription(transcriptionState: State<WhisperTranscriptionService.TranscriptionState>, transcriptText: MutableState<String?>, showTranscript: MutableState<Boolean>) {
    if (transcriptionState.value is WhisperTranscriptionService.TranscriptionState.Done) {
        transcriptText.value = (transcriptionState.value as WhisperTranscriptionService.TranscriptionState.Done).text
        showTranscript.value = true
    }
}
