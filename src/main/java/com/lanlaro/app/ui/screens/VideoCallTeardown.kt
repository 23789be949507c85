/*
 * Tears down call media once ended is true. It stops capture, detaches the tracks from the
 * renderers, then releases and clears both renderers. It waits before calling onBack.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.delay
import org.webrtc.CameraVideoCapturer
import org.webrtc.ScreenCapturerAndroid
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

/**
 * 通话已结束时：释放摄像头、屏幕流、远端/本地 renderer 和轨道，等待 1.5 秒和两帧后回调 onBack()
 */
private suspend fun teardownCallMedia(
    onBack: () -> Unit,
    ended: MutableState<Boolean>,
    videoCapturer: MutableState<CameraVideoCapturer?>,
    screenCapturer: MutableState<ScreenCapturerAndroid?>,
    remoteVideoTrack: MutableState<VideoTrack?>,
    remoteRenderer: MutableState<SurfaceViewRenderer?>,
    localVideoTrack: MutableState<VideoTrack?>,
    localRenderer: MutableState<SurfaceViewRenderer?>,
    screenVideoTrack: MutableState<VideoTrack?>,
) {
    // Returns at once while the call is still live.
    if (!(ended.value ?: false)) return
    // Each step has its own try, so one failure does not skip the remaining cleanup.
    try { videoCapturer.value?.stopCapture() } catch (_: Exception) {}
    try { screenCapturer.value?.stopCapture() } catch (_: Exception) {}
    // Sinks are removed before release, so no frames are delivered to a released renderer.
    try { remoteVideoTrack.value?.removeSink(remoteRenderer.value) } catch (_: Exception) {}
    try { localVideoTrack.value?.removeSink(localRenderer.value) } catch (_: Exception) {}
    try { screenVideoTrack.value?.removeSink(localRenderer.value) } catch (_: Exception) {}
    try { localRenderer.value?.release() } catch (_: Exception) {}
    try { remoteRenderer.value?.release() } catch (_: Exception) {}
    localRenderer.value = null
    remoteRenderer.value = null
    // Navigation waits 1.5 s and then two frame callbacks, so at least two frames pass after the
    // renderers were cleared.
    delay(1500)
    withFrameNanos { }
    withFrameNanos { }
    onBack()
}
