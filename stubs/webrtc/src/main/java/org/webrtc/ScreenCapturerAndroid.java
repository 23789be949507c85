// Stand-in (stubs/webrtc) for org.webrtc.ScreenCapturerAndroid: a screencast capturer made from
// the MediaProjection permission result; start and stop reach the source's observer, and no
// screen is captured here.
package org.webrtc;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;

/**
 * Unlike the library, this stub projects and captures nothing: getMediaProjection always gives
 * null, and the permission intent and callback are only stored.
 */
public class ScreenCapturerAndroid implements VideoCapturer {
  private final Intent mediaProjectionPermissionResultData;
  private final MediaProjection.Callback mediaProjectionCallback;
  private CapturerObserver observer;
  private boolean disposed;

  public ScreenCapturerAndroid(Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
    this.mediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
    this.mediaProjectionCallback = mediaProjectionCallback;
  }

  @Override public void initialize(SurfaceTextureHelper helper, Context context, CapturerObserver capturerObserver) {
    observer = capturerObserver;
  }

  @Override public void startCapture(int width, int height, int framerate) {
    if (observer != null) observer.onCapturerStarted(true);
  }

  @Override public void stopCapture() {
    if (observer != null) observer.onCapturerStopped();
  }

  @Override public void changeCaptureFormat(int width, int height, int framerate) {}

  @Override public void dispose() { disposed = true; }

  @Override public boolean isScreencast() { return true; }

  public MediaProjection getMediaProjection() { return null; }
}
