/*
 * Holds the call-control click handlers, each a plain () -> Unit that flips Compose state flags
 * owned by the screen and, where it has one, applies the change to a WebRTC track or capturer. The
 * mute and video toggles do nothing while their track is null, so the flag never runs ahead of a
 * missing track. The classes share no state among themselves.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import kotlin.Unit
import org.webrtc.AudioTrack
import org.webrtc.CameraVideoCapturer
import org.webrtc.VideoTrack

internal class MuteToggleAction(
    private val localAudioTrack: MutableState<AudioTrack?>,
    private val isMuted: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val wasMuted = isMuted.value
        localAudioTrack.value?.let { track ->
            val newMuted = !wasMuted
            isMuted.value = newMuted
            // Enabled is the inverse of muted: going from muted (true) to unmuted (false) calls
            // setEnabled(true).
            track.setEnabled(!newMuted)
        }
    }
}

/** Clears the first flag and sets the second. */
internal class FlagSwitchAction(
    private val clearedFlag: MutableState<Boolean>,
    private val setFlag: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        clearedFlag.value = false
        setFlag.value = true
    }
}

/** Toggles the local video track on and off. */
internal class VideoToggleAction(
    private val localVideoTrack: MutableState<VideoTrack?>,
    private val isVideoEnabled: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        localVideoTrack.value?.let { track ->
            val newEnabled = !isVideoEnabled.value
            isVideoEnabled.value = newEnabled
            track.setEnabled(newEnabled)
        }
    }
}

/** Switches between front and back camera. */
internal class CameraSwitchAction(
    private val videoCapturer: MutableState<CameraVideoCapturer?>,
    private val isFrontCamera: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Unlike the other toggles, the flag flips even when no capturer exists, and no switch
        // handler is given, so the flag never learns whether the switch worked.
        videoCapturer.value?.switchCamera(null)
        isFrontCamera.value = !isFrontCamera.value
    }
}
