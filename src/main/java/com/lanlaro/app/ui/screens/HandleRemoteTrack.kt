/*
 * Runs on the main dispatcher and returns early once callbackAlive is false. Otherwise it stores
 * the track in Compose state as the remote video, enables it, and attaches the current renderer if
 * one is set.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicBoolean
import org.webrtc.MediaStreamTrack
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

/**
 * Handle remote video track.
 */
internal suspend fun handleRemoteTrack(
    callbackAlive: AtomicBoolean,
    track: MediaStreamTrack,
    remoteVideoTrackState: MutableState<VideoTrack?>,
    remoteRendererState: MutableState<SurfaceViewRenderer?>,
) = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
    if (!callbackAlive.get()) return@withContext
    // The cast throws if the track is not a VideoTrack.
    remoteVideoTrackState.value = track as VideoTrack
    (track as VideoTrack).setEnabled(true)
    remoteRendererState.value?.let { (track as VideoTrack).addSink(it) }
}
