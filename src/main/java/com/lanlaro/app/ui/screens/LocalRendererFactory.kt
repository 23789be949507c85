/*
 * Creates the local-preview SurfaceViewRenderer for a view factory, stores it in shared state,
 * sets it up aspect-fill and mirrored on the shared EGL context, and attaches the local video
 * track.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import org.webrtc.EglBase
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

/**
 * 本地视图 factory：创建 SurfaceViewRenderer，init、镜像、叠加，绑定 localVideoTrack 显示本地视频。
 */
private class LocalRendererFactory(
    private val localRenderer: MutableState<SurfaceViewRenderer?>,
    private val eglBase: MutableState<EglBase?>,
    private val localVideoTrack: MutableState<VideoTrack?>
) : (Context) -> SurfaceViewRenderer {
    override fun invoke(ctx: Context): SurfaceViewRenderer {
        // The view is stored before setup, so it is published even if eglBase is null or init
        // throws.
        val r = SurfaceViewRenderer(ctx); localRenderer.value = r
        eglBase.value?.let {
            try {
                r.init(it.eglBaseContext, null)
                r.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
                r.setMirror(true)
                r.setZOrderMediaOverlay(true)
            } catch (_: Exception) {}
        }
        // The track is attached even when init was skipped or failed.
        localVideoTrack.value?.addSink(r)
        return r
    }
}
