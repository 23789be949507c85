// Stand-in (stubs/webrtc) for org.webrtc.RtpTransceiver: one m-line of a peer connection (its mid,
// kind, sender and receiver).
package org.webrtc;

/**
 * Only a flag changes on stop here, where the library also stops media, and dispose frees nothing.
 */
public class RtpTransceiver {
  final String mid;
  final String kind;
  final RtpSender sender;
  final RtpReceiver receiver;
  private boolean stopped;

  RtpTransceiver(String mid, String kind, RtpSender sender, RtpReceiver receiver) {
    this.mid = mid;
    this.kind = kind;
    this.sender = sender;
    this.receiver = receiver;
  }

  public MediaStreamTrack.MediaType getMediaType() {
    return MediaStreamTrack.VIDEO_TRACK_KIND.equals(kind)
        ? MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO
        : MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO;
  }

  public String getMid() { return mid; }

  public RtpSender getSender() { return sender; }

  public RtpReceiver getReceiver() { return receiver; }

  public boolean isStopped() { return stopped; }

  public void stop() { stopped = true; }

  public void dispose() {}
}
