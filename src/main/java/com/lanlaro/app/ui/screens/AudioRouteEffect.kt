/*
 * Sets the device's audio for a video call based on the call state. While the call is calling or
 * connected and permissions are granted, it switches to communication mode with the speaker on,
 * takes transient audio focus once and starts the foreground call service. When the call has
 * ended, it restores normal mode, gives up that focus and stops the service. The focus request is
 * kept in shared state so the ended branch can abandon the same request the active branch made.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.lanlaro.app.data.CallForegroundService

private fun updateAudioRoute(
    audioManager: AudioManager,
    context: Context,
    calleeName: String,
    callState: State<VideoCallState>,
    permissionsGranted: MutableState<Boolean>,
    audioFocusRequest: MutableState<AudioFocusRequest?>,
    calleeUsername: String,
    callId: MutableState<String>
) {
    // Any other state, or an active state without permissions, leaves the audio setup untouched.
    when {
        (callState.value == VideoCallState.CONNECTED || callState.value == VideoCallState.CALLING) && permissionsGranted.value -> {
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            audioManager.isSpeakerphoneOn = true
            // Request audio focus
            if (audioFocusRequest.value == null) {
                // The null check means repeated calls during one call reuse a single focus request
                // instead of stacking new ones.
                val req = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build())
                    .build()
                audioManager.requestAudioFocus(req)
                audioFocusRequest.value = req
            }
            // Start foreground call service
            try {
                // An empty callee name falls back to the username, and a failure to start the
                // service is ignored so the audio routing above still applies.
                CallForegroundService.start(context, "video", calleeName.ifEmpty { calleeUsername }, callId.value)
            } catch (_: Exception) {}
        }
        callState.value == VideoCallState.ENDED -> {
            audioManager.mode = AudioManager.MODE_NORMAL
            audioFocusRequest.value?.let {
                audioManager.abandonAudioFocusRequest(it)
                audioFocusRequest.value = null
            }
            try {
                CallForegroundService.stop(context)
            } catch (_: Exception) {}
        }
    }
}
