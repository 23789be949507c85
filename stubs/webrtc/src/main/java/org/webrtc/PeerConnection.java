// Stand-in (stubs/webrtc) for org.webrtc.PeerConnection of the WebRTC AAR, whose native library
// cannot load on the JVM. It keeps the real signalling rules: offers and answers are SDP texts
// built from its transceivers and the remote description's m-lines, descriptions are applied
// by the signalling state machine, local ICE candidates are gathered after setLocalDescription,
// and the ICE state goes CHECKING -> CONNECTED once both descriptions are set and a remote
// candidate has been added. Every callback comes on one signalling thread. No
// packets are sent: media needs a device. As natively, a description is applied when the call
// returns (so candidates can follow it at once) and the observers hear on that thread later.
package org.webrtc;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PeerConnection {
  public enum IceGatheringState { NEW, GATHERING, COMPLETE }

  public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

  public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

  public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

  public enum IceTransportsType { NONE, RELAY, NOHOST, ALL }

  public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

  public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

  public interface Observer {
    void onSignalingChange(SignalingState newState);

    void onIceConnectionChange(IceConnectionState newState);

    default void onStandardizedIceConnectionChange(IceConnectionState newState) {}

    default void onConnectionChange(PeerConnectionState newState) {}

    void onIceConnectionReceivingChange(boolean receiving);

    void onIceGatheringChange(IceGatheringState newState);

    void onIceCandidate(IceCandidate candidate);

    default void onIceCandidateError(IceCandidateErrorEvent event) {}

    void onIceCandidatesRemoved(IceCandidate[] candidates);

    default void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {}

    void onAddStream(MediaStream stream);

    void onRemoveStream(MediaStream stream);

    void onDataChannel(DataChannel dataChannel);

    void onRenegotiationNeeded();

    default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {}

    default void onRemoveTrack(RtpReceiver receiver) {}

    default void onTrack(RtpTransceiver transceiver) {}
  }

  public static class IceServer {
    public final List<String> urls;
    public final String username;
    public final String password;

    private IceServer(List<String> urls, String username, String password) {
      this.urls = urls;
      this.username = username;
      this.password = password;
    }

    public static Builder builder(String uri) { return new Builder(Collections.singletonList(uri)); }

    public static Builder builder(List<String> urls) { return new Builder(urls); }

    public static class Builder {
      private final List<String> urls;
      private String username = "";
      private String password = "";

      Builder(List<String> urls) { this.urls = new ArrayList<>(urls); }

      public Builder setUsername(String username) {
        this.username = username;
        return this;
      }

      public Builder setPassword(String password) {
        this.password = password;
        return this;
      }

      public IceServer createIceServer() { return new IceServer(urls, username, password); }
    }

    @Override public String toString() { return urls + " [" + username + ":" + password + "]"; }
  }

  public static class RTCConfiguration {
    public IceTransportsType iceTransportsType = IceTransportsType.ALL;
    public List<IceServer> iceServers;
    public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
    public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;

    public RTCConfiguration(List<IceServer> iceServers) { this.iceServers = iceServers; }
  }

  /**
   * This one thread is shared by every connection here, while natively each factory has its own
   * signalling thread.
   */
  private static final ExecutorService signalingThread = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "webrtc-signaling");
    t.setDaemon(true);
    return t;
  });
  private static final SecureRandom random = new SecureRandom();

  private final RTCConfiguration config;
  private final Observer observer;
  private final List<RtpTransceiver> transceivers = new ArrayList<>();
  private final List<IceCandidate> remoteCandidates = new ArrayList<>();
  private final String fingerprint = fingerprint();
  private final long sessionId = Math.abs(random.nextLong() % 1_000_000_000_000L);
  private long sessionVersion = 1;
  private String iceUfrag = token(4);
  private String icePwd = token(22);
  private String gatheredUfrag;
  private String remoteUfrag;
  private boolean iceRestart;
  private boolean closed;
  private SessionDescription localDescription;
  private SessionDescription remoteDescription;
  private SignalingState signalingState = SignalingState.STABLE;
  private IceConnectionState iceConnectionState = IceConnectionState.NEW;
  private IceGatheringState iceGatheringState = IceGatheringState.NEW;
  private PeerConnectionState connectionState = PeerConnectionState.NEW;

  PeerConnection(RTCConfiguration config, Observer observer) {
    this.config = config;
    this.observer = observer;
  }

  // ---- tracks ----

  public RtpSender addTrack(MediaStreamTrack track) { return addTrack(track, Collections.emptyList()); }

  /**
   * On a closed connection or with a null track this gives null, where the library throws
   * (IllegalStateException or NullPointerException); the stream ids are dropped here, so none of
   * them reach the SDP.
   */
  public synchronized RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
    if (closed || track == null) return null;
    for (RtpTransceiver t : transceivers) {
      if (t.kind.equals(track.kind()) && t.sender.track() == null) {
        t.sender.setTrack(track, false);
        post(observer::onRenegotiationNeeded);
        return t.sender;
      }
    }
    RtpTransceiver t = newTransceiver(String.valueOf(transceivers.size()), track.kind());
    t.sender.setTrack(track, false);
    post(observer::onRenegotiationNeeded);
    return t.sender;
  }

  public synchronized boolean removeTrack(RtpSender sender) {
    if (sender == null) return false;
    sender.setTrack(null, false);
    post(observer::onRenegotiationNeeded);
    return true;
  }

  public synchronized List<RtpSender> getSenders() {
    List<RtpSender> senders = new ArrayList<>();
    for (RtpTransceiver t : transceivers) senders.add(t.sender);
    return senders;
  }

  /**
   * Transceivers that have no remote track yet are left out here, and getTransceivers can hold one
   * whose receiver is null; in the library every transceiver carries a receiver from its creation,
   * and each one is listed.
   */
  public synchronized List<RtpReceiver> getReceivers() {
    List<RtpReceiver> receivers = new ArrayList<>();
    for (RtpTransceiver t : transceivers) if (t.receiver != null) receivers.add(t.receiver);
    return receivers;
  }

  public synchronized List<RtpTransceiver> getTransceivers() { return new ArrayList<>(transceivers); }

  private RtpTransceiver newTransceiver(String mid, String kind) {
    RtpTransceiver t = new RtpTransceiver(mid, kind, new RtpSender(PeerConnectionFactory.nextId("sender"), null), null);
    transceivers.add(t);
    return t;
  }

  // ---- offer / answer ----

  public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
    String sdp;
    synchronized (this) {
      if (closed) {
        post(() -> sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed."));
        return;
      }
      if (constraint(constraints, "OfferToReceiveAudio")) ensureKind(MediaStreamTrack.AUDIO_TRACK_KIND);
      if (constraint(constraints, "OfferToReceiveVideo")) ensureKind(MediaStreamTrack.VIDEO_TRACK_KIND);
      if (iceRestart || constraint(constraints, "IceRestart")) {
        iceUfrag = token(4);
        icePwd = token(22);
        iceRestart = false;
      }
      List<String[]> lines = new ArrayList<>();
      for (RtpTransceiver t : transceivers) {
        lines.add(new String[] {t.mid, t.kind, t.sender.track() != null ? "sendrecv" : "recvonly"});
      }
      sdp = buildSdp(lines, "actpass");
    }
    post(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp)));
  }

  public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
    String sdp;
    synchronized (this) {
      if (closed || signalingState != SignalingState.HAVE_REMOTE_OFFER || remoteDescription == null) {
        post(() -> sdpObserver.onCreateFailure("PeerConnection cannot create an answer in a state other than have-remote-offer or have-local-pranswer."));
        return;
      }
      List<String[]> lines = new ArrayList<>();
      for (String[] m : mediaLines(remoteDescription.description)) {
        RtpTransceiver t = transceiver(m[0], m[1]);
        boolean sending = t != null && t.sender.track() != null;
        boolean receiving = !"recvonly".equals(m[2]) && !"inactive".equals(m[2]);
        lines.add(new String[] {m[0], m[1], sending ? (receiving ? "sendrecv" : "sendonly") : (receiving ? "recvonly" : "inactive")});
      }
      sdp = buildSdp(lines, "active");
    }
    post(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp)));
  }

  /** Applied at once, as natively (the call returns once the signalling thread took it); the observer hears later. */
  public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
    synchronized (this) {
      String error = validate(sdp);
      if (error == null) {
        if (sdp.type == SessionDescription.Type.OFFER && signalingState != SignalingState.STABLE && signalingState != SignalingState.HAVE_LOCAL_OFFER) {
          error = "Failed to set local offer sdp: Called in wrong state: " + signalingState;
        } else if (sdp.type == SessionDescription.Type.ANSWER && signalingState != SignalingState.HAVE_REMOTE_OFFER) {
          error = "Failed to set local answer sdp: Called in wrong state: " + signalingState;
        }
      }
      if (error != null) {
        String message = error;
        post(() -> sdpObserver.onSetFailure(message));
        return;
      }
      localDescription = sdp;
      setSignalingState(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
    }
    post(() -> {
      sdpObserver.onSetSuccess();
      gatherCandidates();
      checkConnectivity();
    });
  }

  public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
    List<RtpTransceiver> announced = new ArrayList<>();
    synchronized (this) {
      String error = validate(sdp);
      if (error == null) {
        if (sdp.type == SessionDescription.Type.OFFER && signalingState != SignalingState.STABLE && signalingState != SignalingState.HAVE_REMOTE_OFFER) {
          error = "Failed to set remote offer sdp: Called in wrong state: " + signalingState;
        } else if (sdp.type == SessionDescription.Type.ANSWER && signalingState != SignalingState.HAVE_LOCAL_OFFER) {
          error = "Failed to set remote answer sdp: Called in wrong state: " + signalingState;
        }
      }
      if (error != null) {
        String message = error;
        post(() -> sdpObserver.onSetFailure(message));
        return;
      }
      remoteDescription = sdp;
      String ufrag = attribute(sdp.description, "ice-ufrag");
      if (remoteUfrag != null && !remoteUfrag.equals(ufrag)) {
        // The other side restarted ICE: its old candidates no longer count.
        remoteCandidates.clear();
        setIceConnectionState(IceConnectionState.CHECKING);
      }
      remoteUfrag = ufrag;
      for (String[] m : mediaLines(sdp.description)) {
        RtpTransceiver t = transceiver(m[0], m[1]);
        if (t == null && sdp.type == SessionDescription.Type.OFFER) {
          t = claimTransceiver(m[0], m[1]);
        }
        if (t == null) continue;
        boolean remoteSends = !"recvonly".equals(m[2]) && !"inactive".equals(m[2]);
        if (remoteSends && t.receiver == null) {
          RtpTransceiver withReceiver = withRemoteTrack(t);
          transceivers.set(transceivers.indexOf(t), withReceiver);
          announced.add(withReceiver);
        }
      }
      setSignalingState(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
    }
    post(() -> {
      sdpObserver.onSetSuccess();
      for (RtpTransceiver t : announced) {
        observer.onTrack(t);
        // Remote tracks arrive with no streams here, since no msid lines are written or read; the
        // library passes the streams that the remote description names.
        observer.onAddTrack(t.receiver, new MediaStream[0]);
      }
      checkConnectivity();
    });
  }

  public SessionDescription getLocalDescription() { return localDescription; }

  public SessionDescription getRemoteDescription() { return remoteDescription; }

  // ---- ICE ----

  public boolean addIceCandidate(IceCandidate candidate) {
    synchronized (this) {
      if (closed || remoteDescription == null || candidate == null || candidate.sdp == null || !candidate.sdp.startsWith("candidate:")) return false;
      remoteCandidates.add(candidate);
    }
    post(this::checkConnectivity);
    return true;
  }

  /**
   * The candidates are ignored and true is given, so a removed remote candidate still counts
   * toward connecting; the library removes them.
   */
  public boolean removeIceCandidates(IceCandidate[] candidates) { return true; }

  public void restartIce() {
    synchronized (this) {
      if (closed) return;
      iceRestart = true;
    }
    post(observer::onRenegotiationNeeded);
  }

  public SignalingState signalingState() { return signalingState; }

  public IceConnectionState iceConnectionState() { return iceConnectionState; }

  public PeerConnectionState connectionState() { return connectionState; }

  public IceGatheringState iceGatheringState() { return iceGatheringState; }

  /**
   * The new configuration is dropped, so a changed transport type or server list never affects
   * gathering here; the library applies it.
   */
  public boolean setConfiguration(RTCConfiguration config) { return !closed; }

  /** Reports the negotiated transport and codec; no packets flow here, so the counters are zero. */
  public void getStats(RTCStatsCollectorCallback callback) {
    // Only one audio inbound and one audio outbound entry are made, whatever transceivers exist,
    // where the library reports an entry for each RTP stream of each kind.
    post(() -> {
      long now = System.currentTimeMillis() * 1000;
      Map<String, RTCStats> stats = new HashMap<>();
      SessionDescription remote = remoteDescription;
      String codec = remote == null ? null : attribute(remote.description, "rtpmap");
      if (codec != null) {
        String[] parts = codec.split("[ /]");
        Map<String, Object> members = new HashMap<>();
        members.put("mimeType", "audio/" + parts[1]);
        members.put("clockRate", parts.length > 2 ? Long.parseLong(parts[2]) : 0L);
        members.put("payloadType", Long.parseLong(parts[0]));
        stats.put("codec-" + parts[0], new RTCStats(now, "codec", "codec-" + parts[0], members));
      }
      Map<String, Object> pair = new HashMap<>();
      pair.put("state", iceConnectionState == IceConnectionState.CONNECTED ? "succeeded" : "in-progress");
      pair.put("currentRoundTripTime", 0.0);
      stats.put("pair", new RTCStats(now, "candidate-pair", "pair", pair));
      Map<String, Object> inbound = new HashMap<>();
      inbound.put("kind", "audio");
      inbound.put("packetsReceived", 0L);
      inbound.put("bytesReceived", 0L);
      inbound.put("packetsLost", 0);
      inbound.put("jitter", 0.0);
      if (codec != null) inbound.put("codecId", "codec-" + codec.split(" ")[0]);
      stats.put("inbound", new RTCStats(now, "inbound-rtp", "inbound", inbound));
      Map<String, Object> outbound = new HashMap<>();
      outbound.put("kind", "audio");
      outbound.put("packetsSent", 0L);
      outbound.put("bytesSent", 0L);
      stats.put("outbound", new RTCStats(now, "outbound-rtp", "outbound", outbound));
      Map<String, Object> transport = new HashMap<>();
      transport.put("dtlsState", iceConnectionState == IceConnectionState.CONNECTED ? "connected" : "new");
      stats.put("transport", new RTCStats(now, "transport", "transport", transport));
      callback.onStatsDelivered(new RTCStatsReport(now, stats));
    });
  }

  public void close() {
    synchronized (this) {
      if (closed) return;
      closed = true;
    }
    synchronized (this) {
      setSignalingState(SignalingState.CLOSED);
      setIceConnectionState(IceConnectionState.CLOSED);
    }
  }

  /**
   * Only the remote tracks are disposed here; the library's dispose also disposes its local
   * streams, senders, receivers and transceivers and frees the native connection.
   */
  public void dispose() {
    close();
    synchronized (this) {
      for (RtpTransceiver t : transceivers) if (t.receiver != null) t.receiver.track().dispose();
    }
  }

  // ---- internals ----

  private void post(Runnable task) { signalingThread.execute(task); }

  private void setSignalingState(SignalingState state) {
    if (signalingState == state) return;
    signalingState = state;
    post(() -> observer.onSignalingChange(state));
  }

  /**
   * The connection state here follows the ICE state alone; the library combines the ICE and DTLS
   * transport states.
   */
  private void setIceConnectionState(IceConnectionState state) {
    if (iceConnectionState == state) return;
    iceConnectionState = state;
    post(() -> {
      observer.onIceConnectionChange(state);
      observer.onStandardizedIceConnectionChange(state);
    });
    PeerConnectionState pcState;
    switch (state) {
      case CHECKING: pcState = PeerConnectionState.CONNECTING; break;
      case CONNECTED: case COMPLETED: pcState = PeerConnectionState.CONNECTED; break;
      case DISCONNECTED: pcState = PeerConnectionState.DISCONNECTED; break;
      case FAILED: pcState = PeerConnectionState.FAILED; break;
      case CLOSED: pcState = PeerConnectionState.CLOSED; break;
      default: pcState = PeerConnectionState.NEW;
    }
    if (pcState != connectionState) {
      connectionState = pcState;
      post(() -> observer.onConnectionChange(pcState));
    }
  }

  /** One candidate of the first m-line (BUNDLE) for each ICE credential; relay only under RELAY. */
  private void gatherCandidates() {
    // Only one loopback candidate is made here, and STUN servers are never asked; the library
    // gathers host candidates for each network interface, plus server-reflexive and relay ones.
    IceCandidate candidate;
    synchronized (this) {
      if (closed || localDescription == null || iceUfrag.equals(gatheredUfrag)) return;
      gatheredUfrag = iceUfrag;
      List<String[]> lines = mediaLines(localDescription.description);
      String mid = lines.isEmpty() ? "0" : lines.get(0)[0];
      boolean relay = config.iceTransportsType == IceTransportsType.RELAY;
      if (relay && !hasTurnServer()) {
        candidate = null;
      } else {
        int port = 40000 + random.nextInt(20000);
        String sdp = relay
            ? "candidate:" + random.nextInt(Integer.MAX_VALUE) + " 1 udp 41885439 127.0.0.1 " + port + " typ relay raddr 0.0.0.0 rport 0 generation 0 ufrag " + iceUfrag
            : "candidate:" + random.nextInt(Integer.MAX_VALUE) + " 1 udp 2122260223 127.0.0.1 " + port + " typ host generation 0 ufrag " + iceUfrag;
        candidate = new IceCandidate(mid, 0, sdp);
      }
    }
    if (iceGatheringState != IceGatheringState.GATHERING) {
      iceGatheringState = IceGatheringState.GATHERING;
      observer.onIceGatheringChange(IceGatheringState.GATHERING);
    }
    if (candidate != null) observer.onIceCandidate(candidate);
    iceGatheringState = IceGatheringState.COMPLETE;
    observer.onIceGatheringChange(IceGatheringState.COMPLETE);
  }

  private boolean hasTurnServer() {
    if (config.iceServers == null) return false;
    for (IceServer server : config.iceServers) {
      for (String url : server.urls) if (url.startsWith("turn:") || url.startsWith("turns:")) return true;
    }
    return false;
  }

  /**
   * ICE reaches CONNECTED here with no connectivity check once both descriptions and one remote
   * candidate exist, and it never goes FAILED or DISCONNECTED; the library reaches CONNECTED only
   * when a STUN check succeeds.
   */
  private void checkConnectivity() {
    synchronized (this) {
      if (closed || localDescription == null || remoteDescription == null || signalingState != SignalingState.STABLE) return;
      if (remoteCandidates.isEmpty() || !iceUfrag.equals(gatheredUfrag)) return;
      if (iceConnectionState == IceConnectionState.CONNECTED) return;
    }
    synchronized (this) {
      if (iceConnectionState != IceConnectionState.CHECKING) setIceConnectionState(IceConnectionState.CHECKING);
      setIceConnectionState(IceConnectionState.CONNECTED);
    }
  }

  private void ensureKind(String kind) {
    for (RtpTransceiver t : transceivers) if (t.kind.equals(kind)) return;
    newTransceiver(String.valueOf(transceivers.size()), kind);
  }

  private RtpTransceiver transceiver(String mid, String kind) {
    for (RtpTransceiver t : transceivers) if (t.mid.equals(mid) && t.kind.equals(kind)) return t;
    return null;
  }

  /** A remote offer's m-line takes a local transceiver of its kind that has no mid agreed yet. */
  private RtpTransceiver claimTransceiver(String mid, String kind) {
    for (int i = 0; i < transceivers.size(); i++) {
      RtpTransceiver t = transceivers.get(i);
      if (t.kind.equals(kind) && t.receiver == null && !midInUse(t.mid, kind)) {
        RtpTransceiver renamed = new RtpTransceiver(mid, kind, t.sender, null);
        transceivers.set(i, renamed);
        return renamed;
      }
    }
    RtpTransceiver t = new RtpTransceiver(mid, kind, new RtpSender(PeerConnectionFactory.nextId("sender"), null), null);
    transceivers.add(t);
    return t;
  }

  private boolean midInUse(String mid, String kind) {
    for (String[] m : mediaLines(remoteDescription.description)) if (m[0].equals(mid) && m[1].equals(kind)) return true;
    return false;
  }

  private static RtpTransceiver withRemoteTrack(RtpTransceiver t) {
    MediaStreamTrack track = MediaStreamTrack.VIDEO_TRACK_KIND.equals(t.kind)
        ? new VideoTrack(PeerConnectionFactory.nextId("remote-video"))
        : new AudioTrack(PeerConnectionFactory.nextId("remote-audio"));
    return new RtpTransceiver(t.mid, t.kind, t.sender, new RtpReceiver(PeerConnectionFactory.nextId("receiver"), track));
  }

  private static boolean constraint(MediaConstraints constraints, String key) {
    if (constraints == null) return false;
    for (MediaConstraints.KeyValuePair pair : constraints.mandatory) if (pair.getKey().equals(key)) return "true".equals(pair.getValue());
    for (MediaConstraints.KeyValuePair pair : constraints.optional) if (pair.getKey().equals(key)) return "true".equals(pair.getValue());
    return false;
  }

  private static String validate(SessionDescription sdp) {
    if (sdp == null || sdp.description == null) return "SessionDescription is NULL.";
    if (!sdp.description.startsWith("v=0") || mediaLines(sdp.description).isEmpty()) {
      return "Failed to parse SessionDescription. " + sdp.description.split("\r?\n")[0] + " Expect line: v=";
    }
    return null;
  }

  /** Each m-line as {mid, kind, direction}; the mid falls back to the m-line's index. */
  private static List<String[]> mediaLines(String sdp) {
    List<String[]> result = new ArrayList<>();
    String[] current = null;
    for (String line : sdp.split("\r?\n")) {
      if (line.startsWith("m=")) {
        current = new String[] {String.valueOf(result.size()), line.substring(2).split(" ")[0], "sendrecv"};
        result.add(current);
      } else if (current != null && line.startsWith("a=mid:")) {
        current[0] = line.substring(6).trim();
      } else if (current != null && (line.equals("a=sendrecv") || line.equals("a=sendonly") || line.equals("a=recvonly") || line.equals("a=inactive"))) {
        current[2] = line.substring(2);
      }
    }
    return result;
  }

  private static String attribute(String sdp, String name) {
    for (String line : sdp.split("\r?\n")) if (line.startsWith("a=" + name + ":")) return line.substring(name.length() + 3).trim();
    return null;
  }

  private String buildSdp(List<String[]> lines, String setup) {
    StringBuilder sb = new StringBuilder();
    sb.append("v=0\r\n").append("o=- ").append(sessionId).append(' ').append(sessionVersion++).append(" IN IP4 0.0.0.0\r\n")
        .append("s=-\r\n").append("t=0 0\r\n").append("a=group:BUNDLE");
    for (String[] m : lines) sb.append(' ').append(m[0]);
    sb.append("\r\n").append("a=msid-semantic: WMS stream\r\n");
    for (String[] m : lines) {
      boolean video = MediaStreamTrack.VIDEO_TRACK_KIND.equals(m[1]);
      // Every m-line carries the same fixed codecs here, opus for audio and VP8 and H264 for
      // video, whatever the factories list; the library builds them from the codecs of its encoder
      // and decoder factories.
      sb.append("m=").append(m[1]).append(video ? " 9 UDP/TLS/RTP/SAVPF 96 97\r\n" : " 9 UDP/TLS/RTP/SAVPF 111\r\n")
          .append("c=IN IP4 0.0.0.0\r\n")
          .append("a=ice-ufrag:").append(iceUfrag).append("\r\n")
          .append("a=ice-pwd:").append(icePwd).append("\r\n")
          .append("a=ice-options:trickle\r\n")
          .append("a=fingerprint:sha-256 ").append(fingerprint).append("\r\n")
          .append("a=setup:").append(setup).append("\r\n")
          .append("a=mid:").append(m[0]).append("\r\n")
          .append('a').append('=').append(m[2]).append("\r\n")
          .append("a=rtcp-mux\r\n");
      if (video) sb.append("a=rtpmap:96 VP8/90000\r\n").append("a=rtpmap:97 H264/90000\r\n");
      else sb.append("a=rtpmap:111 opus/48000/2\r\n");
    }
    return sb.toString();
  }

  private static String token(int length) {
    String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789+/";
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < length; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
    return sb.toString();
  }

  /**
   * The fingerprint hashes random bytes, not a certificate, so it matches no DTLS certificate; the
   * library's is the digest of its own DTLS certificate.
   */
  private static String fingerprint() {
    try {
      byte[] key = new byte[32];
      random.nextBytes(key);
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(key);
      StringBuilder sb = new StringBuilder();
      for (byte b : digest) {
        if (sb.length() > 0) sb.append(':');
        sb.append(String.format("%02X", b));
      }
      return sb.toString();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
