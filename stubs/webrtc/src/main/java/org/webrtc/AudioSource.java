// Stand-in (stubs/webrtc) for org.webrtc.AudioSource: the microphone source of a factory, with
// the constraints it was made with.
package org.webrtc;

public class AudioSource extends MediaSource {
  final MediaConstraints constraints;

  AudioSource(MediaConstraints constraints) { this.constraints = constraints; }
}
