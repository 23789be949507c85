// Stand-in (stubs/webrtc) for org.webrtc.DefaultVideoDecoderFactory: names the codecs accepted
// (VP8, H264); there are no decoders here.
package org.webrtc;

import java.util.HashMap;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
  public DefaultVideoDecoderFactory(EglBase.Context eglContext) {}

  @Override public VideoDecoder createDecoder(VideoCodecInfo info) { return null; }

  @Override public VideoCodecInfo[] getSupportedCodecs() {
    return new VideoCodecInfo[] {new VideoCodecInfo(96, "VP8", new HashMap<>()), new VideoCodecInfo(97, "H264", new HashMap<>())};
  }
}
