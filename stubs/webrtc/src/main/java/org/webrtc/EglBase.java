// Stand-in (stubs/webrtc) for org.webrtc.EglBase: an EGL context handle that the renderers and
// the capture helper share; there is no GPU here, so it holds no native context.
package org.webrtc;

public interface EglBase {
  interface Context {
    long NO_CONTEXT = 0;

    long getNativeEglContext();
  }

  static EglBase create() { return new Plain(null); }

  static EglBase create(Context sharedContext) { return new Plain(sharedContext); }

  Context getEglBaseContext();

  void release();

  /** The one implementation: a context object without a native handle. */
  final class Plain implements EglBase {
    private final Context context = () -> Context.NO_CONTEXT;
    private boolean released;

    Plain(Context shared) {}

    @Override public Context getEglBaseContext() { return context; }

    @Override public void release() { released = true; }
  }
}
