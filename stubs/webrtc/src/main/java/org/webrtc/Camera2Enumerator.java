// Stand-in (stubs/webrtc) for org.webrtc.Camera2Enumerator: lists the cameras that the system's
// CameraManager reports (Robolectric's shadow here) and makes capturers for them.
package org.webrtc;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

public class Camera2Enumerator {
  private final CameraManager cameraManager;

  public Camera2Enumerator(Context context) {
    cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
  }

  public String[] getDeviceNames() {
    try {
      return cameraManager.getCameraIdList();
    } catch (Exception e) {
      return new String[0];
    }
  }

  public boolean isFrontFacing(String deviceName) { return facing(deviceName) == CameraCharacteristics.LENS_FACING_FRONT; }

  public boolean isBackFacing(String deviceName) { return facing(deviceName) == CameraCharacteristics.LENS_FACING_BACK; }

  private int facing(String deviceName) {
    try {
      Integer facing = cameraManager.getCameraCharacteristics(deviceName).get(CameraCharacteristics.LENS_FACING);
      return facing == null ? -1 : facing;
    } catch (Exception e) {
      return -1;
    }
  }

  /**
   * The events handler is ignored here, so it never hears camera events, unlike with the library's
   * Camera2Capturer.
   */
  public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
    return new Capturer(deviceName);
  }

  /** A camera capturer: start and stop reach the source's observer; a device gives no frames here. */
  private final class Capturer implements CameraVideoCapturer {
    private String deviceName;
    private CapturerObserver observer;

    Capturer(String deviceName) { this.deviceName = deviceName; }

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

    @Override public void dispose() { observer = null; }

    @Override public boolean isScreencast() { return false; }

    @Override public void switchCamera(CameraSwitchHandler handler) { switchCamera(handler, null); }

    /**
     * This takes any given name and answers on the calling thread, unlike the library's capturer,
     * which rejects names its enumerator does not list and switches on its camera thread.
     */
    @Override public void switchCamera(CameraSwitchHandler handler, String cameraName) {
      String[] names = getDeviceNames();
      String next = cameraName;
      if (next == null) {
        for (String name : names) if (!name.equals(deviceName)) { next = name; break; }
      }
      if (next == null) {
        if (handler != null) handler.onCameraSwitchError("No other camera");
        return;
      }
      deviceName = next;
      if (handler != null) handler.onCameraSwitchDone(isFrontFacing(next));
    }
  }
}
