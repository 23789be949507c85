package com.lanlaro.app

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanlaro.app.util.CallVerification
import java.net.HttpURLConnection
import java.net.URL
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/**
 * The other side of a call in the tests: a user of the stand-in server who calls its API over
 * HTTP with their own token (the app's ApiClient stays the app user's) and reads their events,
 * with a peer connection of the org.webrtc stand-in for the SDP.
 */
class RemotePeer(private val baseUrl: String, val user: StandIn.User) {
    private var lastEventId = 0L
    private val factory by lazy {
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(null).createInitializationOptions())
        PeerConnectionFactory.builder().createPeerConnectionFactory()
    }
    private var pc: PeerConnection? = null

    /** One API call; returns the envelope ({ok, data | error}). */
    fun api(method: String, path: String, body: Map<String, Any?>? = null): JsonObject {
        val c = URL(baseUrl + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Bearer ${user.token}")
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(Gson().toJson(body).toByteArray()) }
        }
        val text = (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
        return JsonParser.parseString(text).asJsonObject
    }

    fun data(method: String, path: String, body: Map<String, Any?>? = null): JsonObject =
        api(method, path, body).also { check(it["ok"].asBoolean) { "$path: $it" } }["data"].asJsonObject

    /** Waits for the next event of [type] in this user's feed and returns its data. */
    fun awaitEvent(type: String, timeoutMs: Long = 15_000): JsonObject {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            val d = data("GET", "events/poll?last_event_id=$lastEventId")
            for (e in d["events"].asJsonArray) {
                lastEventId = e.asJsonObject["id"].asLong
                if (e.asJsonObject["type"].asString == type) return e.asJsonObject["data"].asJsonObject
            }
            Thread.sleep(100)
        }
        error("no $type event")
    }

    private fun observer(onCandidate: (IceCandidate) -> Unit) = object : PeerConnection.Observer {
        override fun onSignalingChange(s: PeerConnection.SignalingState?) {}
        override fun onIceConnectionChange(s: PeerConnection.IceConnectionState?) {}
        override fun onIceConnectionReceivingChange(b: Boolean) {}
        override fun onIceGatheringChange(s: PeerConnection.IceGatheringState?) {}
        override fun onIceCandidate(c: IceCandidate) = onCandidate(c)
        override fun onIceCandidatesRemoved(c: Array<out IceCandidate>?) {}
        override fun onAddStream(s: org.webrtc.MediaStream?) {}
        override fun onRemoveStream(s: org.webrtc.MediaStream?) {}
        override fun onDataChannel(d: org.webrtc.DataChannel?) {}
        override fun onRenegotiationNeeded() {}
    }

    /** Runs one SDP step and waits for it. */
    private fun sdp(step: (SdpObserver) -> Unit): SessionDescription? {
        val done = java.util.concurrent.CompletableFuture<SessionDescription?>()
        step(object : SdpObserver {
            override fun onCreateSuccess(d: SessionDescription) { done.complete(d) }
            override fun onSetSuccess() { done.complete(null) }
            override fun onCreateFailure(e: String?) { done.completeExceptionally(IllegalStateException(e)) }
            override fun onSetFailure(e: String?) { done.completeExceptionally(IllegalStateException(e)) }
        })
        return done.get()
    }

    private val pending = java.util.concurrent.ConcurrentLinkedQueue<IceCandidate>()
    @Volatile private var callId: String? = null

    private fun flush() {
        val id = callId ?: return
        while (true) {
            val c = pending.poll() ?: break
            data("POST", "calls/$id/ice-candidate", mapOf("candidate" to c.sdp, "sdp_mid" to c.sdpMid, "sdp_mline_index" to c.sdpMLineIndex))
        }
    }

    private fun newPeer(): PeerConnection {
        val p = factory.createPeerConnection(PeerConnection.RTCConfiguration(emptyList()), observer { c -> pending.add(c); flush() })!!
        p.addTrack(factory.createAudioTrack("audio0", factory.createAudioSource(MediaConstraints())))
        pc = p
        return p
    }

    /** Calls [callee] ([type] voice or video): the offer goes through calls/initiate; returns the call id. */
    fun callVoice(callee: StandIn.User, type: String = "voice"): String {
        val p = newPeer()
        val constraints = MediaConstraints().apply {
            if (type == "video") mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
        }
        val offer = sdp { p.createOffer(it, constraints) }!!
        sdp { p.setLocalDescription(it, offer) }
        callId = data("POST", "calls/initiate", mapOf("callee_id" to callee.id, "type" to type, "offer_sdp" to offer.description))["call_id"].asString
        Thread.sleep(200)
        flush()
        return callId!!
    }

    /** Answers the incoming call [incoming] (a call_incoming event's data); this side's candidate follows. */
    fun answer(incoming: JsonObject) {
        val p = newPeer()
        sdp { p.setRemoteDescription(it, SessionDescription(SessionDescription.Type.OFFER, incoming["offer_sdp"].asString)) }
        val answer = sdp { p.createAnswer(it, MediaConstraints()) }!!
        data("POST", "calls/${incoming["call_id"].asString}/answer", mapOf("answer_sdp" to answer.description))
        callId = incoming["call_id"].asString
        sdp { p.setLocalDescription(it, answer) }
    }

    /** Takes the answer of the call this peer made (call_answered) and the app's candidates. */
    fun takeAnswer() {
        val answered = awaitEvent("call_answered")
        sdp { pc!!.setRemoteDescription(it, SessionDescription(SessionDescription.Type.ANSWER, answered["answer_sdp"].asString)) }
    }

    /** The words this end of the call reads out (CallVerification), to compare with the app's. */
    fun verificationWords() = CallVerification.getFingerprints(pc!!)?.let { CallVerification.fingerprintsToWords(it.first, it.second) }

    fun end(callId: String) = data("POST", "calls/$callId/end", mapOf("reason" to "hangup"))
}
