// Stand-in (stubs/webrtc) for org.webrtc.SurfaceViewRenderer: a SurfaceView that video tracks can
// take as a sink; it keeps its settings and counts the frames it is given, and draws nothing.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
  private boolean initialized;
  private boolean mirror;
  private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
  private RendererCommon.RendererEvents events;
  private int frames;

  public SurfaceViewRenderer(Context context) { super(context); }

  public SurfaceViewRenderer(Context context, AttributeSet attrs) { super(context, attrs); }

  public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
    initialized = true;
    events = rendererEvents;
  }

  public void release() {
    initialized = false;
    events = null;
  }

  public void setMirror(boolean mirror) { this.mirror = mirror; }

  public void setScalingType(RendererCommon.ScalingType scalingType) { this.scalingType = scalingType; }

  public void setEnableHardwareScaler(boolean enabled) {}

  @Override
  public void onFrame(VideoFrame frame) {
    if (!initialized) return;
    if (frames++ == 0 && events != null) events.onFirstFrameRendered();
  }
}
