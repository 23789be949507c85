/*
 * Adapts call teardown to the shape DisposableEffect expects: a function from
 * DisposableEffectScope to DisposableEffectResult. It holds the same flags, audio manager, context
 * and state holders as VideoCallDisposable. When invoked, it passes them unchanged into a new one,
 * so Compose calls dispose on it when the effect leaves or its keys change. The scope argument is
 * unused, and no cleanup runs at invoke time, only at dispose.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.media.AudioManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import android.media.AudioFocusRequest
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
 * Holds references only and creates no WebRTC objects, so the values used at dispose are whatever
 * the states hold then.
 */
class VideoCallDisposableFactory(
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
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Argument order must match VideoCallDisposable's constructor. Several neighbours share a
        // type, such as the three AtomicBooleans and the VideoTrack and renderer states, so a swap
        // would compile yet clear or free the wrong object.
        return VideoCallDisposable(statsAlive, callbackAlive, endPosted, audioManager, context, callId, screenCapturer, screenVideoTrack, localRenderer, screenVideoSource, screenSurfaceTextureHelper, localVideoTrack, remoteVideoTrack, remoteRenderer, videoCapturer, localAudioTrack, videoSource, audioSource, surfaceTextureHelper, peerConnection, peerConnectionFactory, eglBase, iceRestartJob, audioFocusRequest)
    }
}
