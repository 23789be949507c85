/*
 * Starts a transcription of the audio URL on each tap, launching it in the given scope so the
 * gesture loop is not suspended while the service works.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import com.lanlaro.app.data.WhisperTranscriptionService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun PointerInputScope.detectVoiceTranscribeTap(scope: CoroutineScope, whisperService: WhisperTranscriptionService, audioUrl: String) {
    detectTapGestures {
        scope.launch {
            transcribeVoiceUrl(whisperService, audioUrl)
        }
    }
}
