/*
 * Repeats remote renderer setup on the already stored view: it initialises the view if the shared
 * flag is still false, then detaches and reattaches the remote track.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import org.webrtc.EglBase
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

private fun updateRemoteRenderer(remoteRenderer: MutableState<SurfaceViewRenderer?>, eglBase: MutableState<EglBase?>, remoteRendererInited: MutableState<Boolean>, remoteVideoTrack: MutableState<VideoTrack?>) {
    // Does nothing until a factory has stored a renderer.
    val r = remoteRenderer.value ?: return
    val ebr = eglBase.value
    if (ebr != null && !remoteRendererInited.value) {
        try { r.init(ebr.eglBaseContext, null); r.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT); r.setMirror(false); remoteRendererInited.value = true } catch (_: Exception) {}
    }
    if (remoteRendererInited.value) {
        val t = remoteVideoTrack.value
        if (t != null) {
            // 重新绑定远端轨道
            try { t.removeSink(r) } catch (_: Exception) {}
            // Each call has its own try, so a failed removal, such as for a sink never added,
            // still lets the add run.
            try { t.addSink(r) } catch (_: Exception) {}
        }
    }
}
