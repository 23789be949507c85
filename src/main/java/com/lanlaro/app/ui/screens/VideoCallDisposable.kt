/*
 * Tears down a video call when its Compose effect leaves. It clears the stats and callback flags,
 * posts the server end once, and stops screen and camera capture. It then disposes tracks, sources
 * and renderers, and hands the peer connection, factory and EGL context to a background coroutine.
 * Finally it cancels the ICE restart, resets audio routing and stops the foreground service. Every
 * WebRTC object arrives as a state holder read at dispose time, so it frees whatever the call
 * holds at that moment.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.CallForegroundService
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.CameraVideoCapturer
import org.webrtc.EglBase
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.ScreenCapturerAndroid
import org.webrtc.SurfaceTextureHelper
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoSource
import org.webrtc.VideoTrack

/**
 * Each field is a state holder the screen writes; null values are skipped by the safe calls, so
 * teardown works however far setup got.
 */
class VideoCallDisposable(
    private val statsAlive: AtomicBoolean,
    private val callbackAlive: AtomicBoolean,
    private val endPosted: AtomicBoolean,
    private val audioManager: AudioManager,
    private val context: Context,
    private val callId: MutableState<String?>,
    private val screenCapturer: MutableState<ScreenCapturerAndroid?>,
    private val screenVideoTrack: MutableState<VideoTrack?>,
    private val localRenderer: MutableState<SurfaceViewRenderer?>,
    private val screenVideoSource: MutableState<VideoSource?>,
    private val screenSurfaceTextureHelper: MutableState<SurfaceTextureHelper?>,
    private val localVideoTrack: MutableState<VideoTrack?>,
    private val remoteVideoTrack: MutableState<VideoTrack?>,
    private val remoteRenderer: MutableState<SurfaceViewRenderer?>,
    private val videoCapturer: MutableState<CameraVideoCapturer?>,
    private val localAudioTrack: MutableState<AudioTrack?>,
    private val videoSource: MutableState<VideoSource?>,
    private val audioSource: MutableState<AudioSource?>,
    private val surfaceTextureHelper: MutableState<SurfaceTextureHelper?>,
    private val peerConnection: MutableState<PeerConnection?>,
    private val peerConnectionFactory: MutableState<PeerConnectionFactory?>,
    private val eglBase: MutableState<EglBase?>,
    private val iceRestartJob: MutableState<Job?>,
    private val audioFocusRequest: MutableState<AudioFocusRequest?>,
) : DisposableEffectResult {
    override fun dispose() {
        // Stop all callbacks and the stats loop
        statsAlive.set(false)
        callbackAlive.set(false)

        // End call on server if not already posted
        val cid = callId.value
        // compareAndSet on the shared endPosted flag skips the post when another end path has
        // already set it.
        if (cid != null && endPosted.compareAndSet(false, true)) {
            // appScope with NonCancellable lets the request outlive the composition being removed;
            // endCallOnServer swallows its own failures.
            MarsApplication.appScope.launch(NonCancellable) { endCallOnServer(cid) }
        }

        // Stop any active screen capture
        try { screenCapturer.value?.stopCapture() } catch (_: Exception) {}
        screenCapturer.value?.dispose()
        // Sinks are detached before tracks are disposed, so renderers stop receiving frames from
        // freed tracks.
        screenVideoTrack.value?.removeSink(localRenderer.value)
        screenVideoTrack.value?.dispose()
        screenVideoSource.value?.dispose()
        screenSurfaceTextureHelper.value?.dispose()

        localVideoTrack.value?.removeSink(localRenderer.value)
        remoteVideoTrack.value?.removeSink(remoteRenderer.value)
        // Capture stops before the capturer, tracks and sources are disposed; only stopCapture is
        // wrapped in try.
        try { videoCapturer.value?.stopCapture() } catch (_: Exception) {}
        videoCapturer.value?.dispose()
        localVideoTrack.value?.dispose()
        localAudioTrack.value?.dispose()
        videoSource.value?.dispose()
        audioSource.value?.dispose()
        surfaceTextureHelper.value?.dispose()
        // Renderers are released only after their sinks were removed above.
        localRenderer.value?.release()
        remoteRenderer.value?.release()
        // Dispose the peer connection, factory and EGL context off the main thread
        val pc = peerConnection.value
        val pcf = peerConnectionFactory.value
        val eglRef = eglBase.value
        // Dispatchers.Default runs these dispose calls off the thread that runs dispose.
        MarsApplication.appScope.launch(Dispatchers.Default) {
            releaseWebRtc(pc, pcf, eglRef)
        }

        iceRestartJob.value?.cancel()

        // Returns audio to normal mode with the speaker off, and abandons focus only if a request
        // was stored.
        audioManager.mode = AudioManager.MODE_NORMAL
        audioManager.isSpeakerphoneOn = false
        audioFocusRequest.value?.let { audioManager.abandonAudioFocusRequest(it) }
        // Also stop any Bluetooth SCO session
        if (audioManager.isBluetoothScoOn) {
            audioManager.isBluetoothScoOn = false
            audioManager.stopBluetoothSco()
        }

        // Stop the call foreground service
        try { CallForegroundService.stop(context) } catch (_: Exception) {}
    }
}
