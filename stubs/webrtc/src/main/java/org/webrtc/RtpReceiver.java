// Stand-in (stubs/webrtc) for org.webrtc.RtpReceiver: the receiving side of a transceiver, with
// the remote track that a remote description announced.
package org.webrtc;

public class RtpReceiver {
  private final String id;
  private final MediaStreamTrack track;

  RtpReceiver(String id, MediaStreamTrack track) {
    this.id = id;
    this.track = track;
  }

  public MediaStreamTrack track() { return track; }

  public String id() { return id; }

  public void dispose() {}
}
