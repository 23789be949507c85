// Stand-in (stubs/webrtc) for org.webrtc.DefaultVideoEncoderFactory: names the codecs offered
// (VP8, H264); there are no encoders here.
package org.webrtc;

import java.util.HashMap;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
  public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {}

  @Override public VideoEncoder createEncoder(VideoCodecInfo info) { return null; }

  @Override public VideoCodecInfo[] getSupportedCodecs() {
    return new VideoCodecInfo[] {new VideoCodecInfo(96, "VP8", new HashMap<>()), new VideoCodecInfo(97, "H264", new HashMap<>())};
  }
}
