/*
 * Handles the result of the screen-capture permission request by switching the call's outgoing
 * video from the camera to the screen. On approval it stops the camera and builds a screen
 * capturer, texture helper, video source and track. It then puts that track on the existing video
 * sender and the local preview, and moves the foreground service into screen-share mode. Every
 * resource goes into a shared MutableState holder so the projection stop callback can undo the
 * swap later: it restores and restarts the camera, disposes the screen objects and clears the
 * flag. The peer connection, factory and EGL base must already be set before the result arrives.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.media.projection.MediaProjection
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.CallForegroundService
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.webrtc.CameraVideoCapturer
import org.webrtc.EglBase
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.ScreenCapturerAndroid
import org.webrtc.SurfaceTextureHelper
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoSource
import org.webrtc.VideoTrack

class ScreenShareLauncher(
    private val context: Context,
    private val calleeName: String,
    private val peerConnection: MutableState<PeerConnection?>,
    private val peerConnectionFactory: MutableState<PeerConnectionFactory?>,
    private val eglBase: MutableState<EglBase?>,
    private val videoCapturer: MutableState<CameraVideoCapturer?>,
    private val callbackAlive: AtomicBoolean,
    private val scope: CoroutineScope,
    private val isScreenSharing: MutableState<Boolean>,
    private val screenCapturer: MutableState<ScreenCapturerAndroid?>,
    private val screenVideoTrack: MutableState<VideoTrack?>,
    private val localRenderer: MutableState<SurfaceViewRenderer?>,
    private val screenVideoSource: MutableState<VideoSource?>,
    private val screenSurfaceTextureHelper: MutableState<SurfaceTextureHelper?>,
    private val localVideoTrack: MutableState<VideoTrack?>,
    private val calleeUsername: String,
    private val callId: MutableState<String?>
) : (ActivityResult) -> Unit {
    /**
     * Every early return below happens before the camera is stopped, so a declined request or a
     * missing call object leaves the camera running.
     */
    override fun invoke(result: ActivityResult) {
        if (result.resultCode != android.app.Activity.RESULT_OK) return
        val data = result.data ?: return
        val pc = peerConnection.value ?: return
        val factory = peerConnectionFactory.value ?: return
        val base = eglBase.value ?: return

        // Stop camera capture
        try { videoCapturer.value?.stopCapture() } catch (_: Exception) {}

        // Called when the media projection ends
        val shareCallback = object : MediaProjection.Callback() {
            override fun onStop() {
                // Once callbackAlive is false, a late stop notification changes nothing.
                if (!callbackAlive.get()) return
                scope.launch {
                    // The flag is re-checked on the scope, so a stop that arrives after sharing
                    // has already ended is ignored.
                    if (!isScreenSharing.value) return@launch
                    try { screenCapturer.value?.stopCapture() } catch (_: Exception) {}
                    screenVideoTrack.value?.removeSink(localRenderer.value)

                    // Put the camera track back on the outgoing video sender and the local preview
                    val cameraTrack = localVideoTrack.value
                    if (cameraTrack != null) {
                        // Passing false for ownership means the sender will not dispose the
                        // swapped track; the screen track is disposed explicitly below.
                        pc.senders.find { it.track()?.kind() == "video" }?.setTrack(cameraTrack, false)
                        localRenderer.value?.let { cameraTrack.addSink(it) }
                        // The camera was stopped when the share began.
                        try { videoCapturer.value?.startCapture(1280, 720, 30) } catch (_: Exception) {}
                    }

                    // Each holder is nulled after disposal so other code sees no active share.
                    screenVideoTrack.value?.dispose()
                    screenVideoTrack.value = null
                    screenVideoSource.value?.dispose()
                    screenVideoSource.value = null
                    screenSurfaceTextureHelper.value?.dispose()
                    screenSurfaceTextureHelper.value = null
                    screenCapturer.value?.dispose()
                    screenCapturer.value = null
                    isScreenSharing.value = false
                }
            }
        }

        // Start screen capture
        val sc = ScreenCapturerAndroid(data, shareCallback)
        screenCapturer.value = sc
        // The helper shares the call's EGL context so captured frames can reach renderers built on
        // the same base.
        val texHelper = SurfaceTextureHelper.create("ScreenCaptureThread", base.eglBaseContext)
        screenSurfaceTextureHelper.value = texHelper
        // The true argument marks this source as a screencast.
        val vSrc = factory.createVideoSource(true)
        screenVideoSource.value = vSrc
        sc.initialize(texHelper, context, vSrc.capturerObserver)
        // The screen is captured at 1920x1080 and 15 fps; the camera is restarted at 1280x720 and
        // 30 fps.
        sc.startCapture(1920, 1080, 15)
        val vTrack = factory.createVideoTrack("screen0", vSrc)
        screenVideoTrack.value = vTrack
        vTrack.setEnabled(true)

        // Replace the track on the existing video sender
        val sender = pc.senders.find { it.track()?.kind() == "video" }
        // If no sender carries a video track, sender is null and the screen shows only in the
        // local preview.
        sender?.setTrack(vTrack, false)

        // Show screen in local preview (replaces camera preview)
        localVideoTrack.value?.removeSink(localRenderer.value)
        localRenderer.value?.let { vTrack.addSink(it) }

        // The flag is set only after the swap, so onStop finds resources to tear down whenever it
        // sees true.
        isScreenSharing.value = true

        // Switch foreground service to screen share mode
        try {
            // An empty calleeName falls back to calleeUsername; a failure here is swallowed and
            // sharing goes on.
            CallForegroundService.start(context, "screen_share",
                calleeName.ifEmpty { calleeUsername }, callId.value)
        } catch (_: Exception) {}
    }
}
