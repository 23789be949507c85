/*
 * Sets audio routing for the current call state. CALLING or CONNECTED with permission switches to
 * communication mode, requests transient voice focus once and starts the foreground service. ENDED
 * undoes these steps. The focus request is kept in shared state so that the ENDED branch abandons
 * the same object it requested. Any other state, or missing permission, changes nothing.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.CallForegroundService

/** Audio mode + foreground service orchestration for the voice call. */
suspend fun voiceCallAudioEffect(
    audioManager: AudioManager,
    context: Context,
    calleeName: String,
    callState: MutableState<CallState>,
    hasAudioPermission: MutableState<Boolean>,
    audioFocusRequest: MutableState<AudioFocusRequest?>,
    calleeUsername: String,
    callId: MutableState<String?>
) {
    if ((callState.value == CallState.CONNECTED || callState.value == CallState.CALLING) && hasAudioPermission.value) {
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        // The null check stops repeated runs from requesting focus again while a request is
        // already held.
        if (audioFocusRequest.value == null) {
            val afr = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                ).build()
            audioManager.requestAudioFocus(afr)
            audioFocusRequest.value = afr
        }
        try {
            // The notification shows calleeName, or calleeUsername when the name is empty.
            CallForegroundService.start(
                context,
                "voice",
                calleeName.ifEmpty { calleeUsername },
                callId.value
            )
        } catch (_: Exception) {
            // Service start failed — audio still proceeds.
        }
    } else if (callState.value == CallState.ENDED) {
        audioManager.mode = AudioManager.MODE_NORMAL
        audioFocusRequest.value?.let {
            audioManager.abandonAudioFocusRequest(it)
            // Clearing the request lets a later CALLING or CONNECTED run request focus again.
            audioFocusRequest.value = null
        }
        try { CallForegroundService.stop(context) } catch (_: Exception) { }
    }
}
