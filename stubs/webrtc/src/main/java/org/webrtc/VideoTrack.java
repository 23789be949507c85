// Stand-in (stubs/webrtc) for org.webrtc.VideoTrack: keeps the sinks (renderers) it is given;
// no frames flow here.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack extends MediaStreamTrack {
  private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();

  VideoTrack(String id) { super(id, VIDEO_TRACK_KIND); }

  public void addSink(VideoSink sink) {
    if (sink != null && !sinks.contains(sink)) sinks.add(sink);
  }

  public void removeSink(VideoSink sink) { sinks.remove(sink); }

  public List<VideoSink> sinks() { return sinks; }

  @Override
  public void dispose() {
    sinks.clear();
    super.dispose();
  }
}
