// Stand-in (stubs/webrtc) for org.webrtc.MediaSource: a source that is live until disposed.
package org.webrtc;

public class MediaSource {
  public enum State { INITIALIZING, LIVE, ENDED, MUTED }

  private State state = State.LIVE;

  MediaSource() {}

  public State state() { return state; }

  public void dispose() { state = State.ENDED; }
}
