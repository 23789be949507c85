/*
 * Reacts to a MediaProjection session stopping by running stopScreenShare on the Main dispatcher
 * with the screen, camera, renderer and call state it was given, unless callbackAlive is false.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.media.projection.MediaProjection

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.webrtc.CameraVideoCapturer
import org.webrtc.PeerConnection
import org.webrtc.ScreenCapturerAndroid
import org.webrtc.SurfaceTextureHelper
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoSource
import org.webrtc.VideoTrack

/**
 * The MutableState arguments are holders, so stopScreenShare sees whatever capturer, track, source
 * and renderer are current when it runs, not the values at construction.
 */
class ScreenShareCallback(
    private val callbackAlive: java.util.concurrent.atomic.AtomicBoolean,
    private val scope: CoroutineScope,
    private val context: Context,
    private val calleeName: String,
    private val isScreenSharing: MutableState<Boolean>,
    private val screenCapturer: MutableState<ScreenCapturerAndroid?>,
    private val screenVideoTrack: MutableState<VideoTrack?>,
    private val localRenderer: MutableState<SurfaceViewRenderer?>,
    private val screenVideoSource: MutableState<VideoSource?>,
    private val screenSurfaceTextureHelper: MutableState<SurfaceTextureHelper?>,
    private val localVideoTrack: MutableState<VideoTrack?>,
    private val videoCapturer: MutableState<CameraVideoCapturer?>,
    private val calleeUsername: String,
    private val callId: MutableState<String?>,
    private val pc: PeerConnection
) : MediaProjection.Callback() {

    override fun onStop() {
        // This early check avoids launching a coroutine after teardown has cleared the flag.
        if (!callbackAlive.get()) return
        scope.launch(Dispatchers.Main) {
            // Checked again because the flag can turn false between launching and running on Main.
            if (!callbackAlive.get()) return@launch
            stopScreenShare(
                context,
                calleeName,
                isScreenSharing,
                screenCapturer,
                screenVideoTrack,
                localRenderer,
                screenVideoSource,
                screenSurfaceTextureHelper,
                localVideoTrack,
                videoCapturer,
                calleeUsername,
                callId,
                pc
            )
        }
    }
}
