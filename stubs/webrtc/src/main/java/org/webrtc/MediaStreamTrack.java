// Stand-in (stubs/webrtc) for org.webrtc.MediaStreamTrack of the WebRTC AAR, whose native library
// cannot load on the JVM: a track with an id, a kind and an enabled flag, and no media.
package org.webrtc;

public class MediaStreamTrack {
  public static final String AUDIO_TRACK_KIND = "audio";
  public static final String VIDEO_TRACK_KIND = "video";

  public enum State { LIVE, ENDED }

  public enum MediaType { MEDIA_TYPE_AUDIO, MEDIA_TYPE_VIDEO }

  private final String id;
  private final String kind;
  private boolean enabled = true;
  private State state = State.LIVE;

  MediaStreamTrack(String id, String kind) {
    this.id = id;
    this.kind = kind;
  }

  public String id() { return id; }

  public String kind() { return kind; }

  public boolean enabled() { return enabled; }

  public boolean setEnabled(boolean enable) {
    enabled = enable;
    return true;
  }

  public State state() { return state; }

  public void dispose() { state = State.ENDED; }

  public boolean isDisposed() { return state == State.ENDED; }
}
