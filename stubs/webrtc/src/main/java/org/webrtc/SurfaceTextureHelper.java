// Stand-in (stubs/webrtc) for org.webrtc.SurfaceTextureHelper: the capture thread's helper,
// named and tied to an EGL context; no texture is made here.
package org.webrtc;

public class SurfaceTextureHelper {
  final String threadName;
  final EglBase.Context sharedContext;
  private boolean disposed;

  private SurfaceTextureHelper(String threadName, EglBase.Context sharedContext) {
    this.threadName = threadName;
    this.sharedContext = sharedContext;
  }

  public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
    return new SurfaceTextureHelper(threadName, sharedContext);
  }

  public void dispose() { disposed = true; }
}
