// Stand-in (stubs/webrtc) for org.webrtc.RtpSender: the sending side of a transceiver, holding
// its local track.
package org.webrtc;

public class RtpSender {
  private final String id;
  private MediaStreamTrack track;

  RtpSender(String id, MediaStreamTrack track) {
    this.id = id;
    this.track = track;
  }

  public boolean setTrack(MediaStreamTrack track, boolean takeOwnership) {
    this.track = track;
    return true;
  }

  public MediaStreamTrack track() { return track; }

  public String id() { return id; }

  public void dispose() {}
}
