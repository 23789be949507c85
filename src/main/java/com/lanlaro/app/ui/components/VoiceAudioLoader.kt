/*
 * Fetches a voice attachment into local storage and reports the outcome through two Compose states
 * that VoiceStatusIcon reads.
 */
package com.lanlaro.app.ui.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.model.FileAttachment
import java.io.File

suspend fun loadVoiceAudio(audioLoadFailed: MutableState<Boolean>, localAudioFile: MutableState<File?>, context: Context, audioUrl: String, attachment: FileAttachment) {
    audioLoadFailed.value = false
    // Clearing both flags first makes the status icon show the spinner again while a retry is
    // running.
    localAudioFile.value = null
    val audio = downloadVoiceFile(context, audioUrl, attachment)
    if (audio != null) {
        localAudioFile.value = audio
    } else {
        audioLoadFailed.value = true
    }
}
