// Stand-in (stubs/webrtc) for org.webrtc.AudioTrack: a local microphone track or a remote one;
// no sound is captured or played here.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
  private double volume = 1.0;

  AudioTrack(String id) { super(id, AUDIO_TRACK_KIND); }

  public void setVolume(double volume) { this.volume = volume; }
}
