/*
 * Creates the remote-video SurfaceViewRenderer and stores it in shared state. It initialises the
 * view aspect-fit and unmirrored when the remoteRendererInited flag is false. It then attaches the
 * remote track only once that flag is true.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import org.webrtc.EglBase
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

/**
 * 远端视图 factory：创建 SurfaceViewRenderer，首次初始化时设置 ScalingType、不镜像，初始化后关联远端轨道，展示远端视频。
 */
private class RemoteRendererFactory(
    private val remoteRenderer: MutableState<SurfaceViewRenderer?>,
    private val eglBase: MutableState<EglBase?>,
    private val remoteRendererInited: MutableState<Boolean>,
    private val remoteVideoTrack: MutableState<VideoTrack?>
) : (Context) -> SurfaceViewRenderer {
    override fun invoke(ctx: Context): SurfaceViewRenderer {
        val r = SurfaceViewRenderer(ctx); remoteRenderer.value = r
        val ebr = eglBase.value
        if (ebr != null && !remoteRendererInited.value) {
            try {
                r.init(ebr.eglBaseContext, null)
                r.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)
                r.setMirror(false)
                // The flag is set only after every setup call succeeds, so a throw leaves it false
                // and a later call retries init.
                remoteRendererInited.value = true
            } catch (_: Exception) {}
        }
        // With a null eglBase or a failed init, the view gets no sink.
        if (remoteRendererInited.value) remoteVideoTrack.value?.addSink(r)
        return r
    }
}
