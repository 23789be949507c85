// Stand-in (stubs/webrtc) for org.webrtc.VideoSource: hands its capturer observer to a capturer
// and records whether capture started; frames are not kept.
package org.webrtc;

public class VideoSource extends MediaSource {
  final boolean isScreencast;
  volatile boolean capturing;
  private final CapturerObserver capturerObserver = new CapturerObserver() {
    @Override public void onCapturerStarted(boolean success) { capturing = success; }

    @Override public void onCapturerStopped() { capturing = false; }

    @Override public void onFrameCaptured(VideoFrame frame) {}
  };

  VideoSource(boolean isScreencast) { this.isScreencast = isScreencast; }

  public CapturerObserver getCapturerObserver() { return capturerObserver; }

  public void adaptOutputFormat(int width, int height, int fps) {}
}
