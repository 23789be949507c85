/*
 * Runs on the main dispatcher and returns early once callbackAlive is false. Otherwise it takes
 * the stream's first video track, publishes it to Compose state, enables it, and adds the current
 * renderer as a sink if one is set.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicBoolean
import org.webrtc.MediaStream
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

/**
 * Handle remote video stream (first video track).
 */
internal suspend fun handleRemoteStream(
    callbackAlive: AtomicBoolean,
    stream: MediaStream,
    remoteVideoTrackState: MutableState<VideoTrack?>,
    remoteRendererState: MutableState<SurfaceViewRenderer?>,
) = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
    if (!callbackAlive.get()) return@withContext
    // Index 0 is read directly, so a stream with no video tracks throws here.
    val remoteVideoTrack = stream.videoTracks[0]
    remoteVideoTrackState.value = remoteVideoTrack
    remoteVideoTrackState.value?.setEnabled(true)
    remoteRendererState.value?.let { remoteVideoTrackState.value?.addSink(it) }
}
