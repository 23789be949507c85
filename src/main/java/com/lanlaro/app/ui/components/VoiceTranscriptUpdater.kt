/*
 * Asks the transcription service to transcribe the audio at the given URL.
 */
package com.lanlaro.app.ui.components

import com.lanlaro.app.data.WhisperTranscriptionService

suspend fun transcribeVoiceUrl(service: WhisperTranscriptionService, audioUrl: String) {
    service.transcribeFromUrl(audioUrl)
}
