// Stand-in (stubs/webrtc) for org.webrtc.PeerConnectionFactory of the WebRTC AAR: initialize()
// loads no native library; the factory makes the stand-in sources, tracks and peer connections.
package org.webrtc;

import android.content.Context;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unlike the library, which loads and sets up native code, initialize here only sets a static
 * flag, and tracks made here ignore their source.
 */
public class PeerConnectionFactory {
  private static volatile boolean initialized;
  private static final AtomicInteger ids = new AtomicInteger();
  private boolean disposed;

  public static class InitializationOptions {
    final Context applicationContext;

    private InitializationOptions(Context applicationContext) { this.applicationContext = applicationContext; }

    public static Builder builder(Context applicationContext) { return new Builder(applicationContext); }

    public static class Builder {
      private final Context applicationContext;

      Builder(Context applicationContext) { this.applicationContext = applicationContext; }

      /**
       * This stub ignores tracer and field-trial settings, which the library keeps for native
       * setup.
       */
      public Builder setEnableInternalTracer(boolean enable) { return this; }

      public Builder setFieldTrials(String fieldTrials) { return this; }

      public InitializationOptions createInitializationOptions() { return new InitializationOptions(applicationContext); }
    }
  }

  public static class Options {
    public int networkIgnoreMask;
    public boolean disableEncryption;
    public boolean disableNetworkMonitor;
  }

  public static class Builder {
    VideoEncoderFactory videoEncoderFactory;
    VideoDecoderFactory videoDecoderFactory;

    Builder() {}

    /**
     * Options are dropped here, unlike the library, which applies them to the factory.
     */
    public Builder setOptions(Options options) { return this; }

    public Builder setVideoEncoderFactory(VideoEncoderFactory factory) {
      videoEncoderFactory = factory;
      return this;
    }

    public Builder setVideoDecoderFactory(VideoDecoderFactory factory) {
      videoDecoderFactory = factory;
      return this;
    }

    public PeerConnectionFactory createPeerConnectionFactory() {
      if (!initialized) {
        throw new IllegalStateException("PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
      }
      return new PeerConnectionFactory(this);
    }
  }

  final VideoEncoderFactory videoEncoderFactory;

  private PeerConnectionFactory(Builder builder) { videoEncoderFactory = builder.videoEncoderFactory; }

  public static void initialize(InitializationOptions options) { initialized = true; }

  public static Builder builder() { return new Builder(); }

  private void checkAlive() {
    if (disposed) throw new IllegalStateException("PeerConnectionFactory has been disposed.");
  }

  public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
    checkAlive();
    if (rtcConfig == null || observer == null) return null;
    return new PeerConnection(rtcConfig, observer);
  }

  public AudioSource createAudioSource(MediaConstraints constraints) {
    checkAlive();
    return new AudioSource(constraints);
  }

  public AudioTrack createAudioTrack(String id, AudioSource source) {
    checkAlive();
    return new AudioTrack(id);
  }

  public VideoSource createVideoSource(boolean isScreencast) {
    checkAlive();
    return new VideoSource(isScreencast);
  }

  public VideoTrack createVideoTrack(String id, VideoSource source) {
    checkAlive();
    return new VideoTrack(id);
  }

  public void dispose() { disposed = true; }

  static String nextId(String prefix) { return prefix + ids.incrementAndGet(); }
}
