// The stand-in for the app's server: calls. 1:1 call signalling (initiate, answer, ICE candidates,
// renegotiation, end with decline/hang-up/busy) relayed as events to the other side, the ICE
// servers (a STUN and a TURN entry with time-limited credentials), the call history; group call
// rooms with their tokens, frame keys and leave; and call links (password, approval, join
// requests, revoke). There is no media relay or SFU here: the TURN and ws_url addresses name this
// server's host and nothing listens behind them.
package com.lanlaro.stub.server

import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.plugins.origin
import io.ktor.server.routing.Route
import java.util.Base64
import java.util.WeakHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class Call(val id: String, val callerId: String, val calleeId: String, val type: String, val offerSdp: String, val createdAt: Long) {
    var status = "ringing"        // ringing, active, ended, missed, declined, busy
    var answerSdp: String? = null
    var startedAt: Long? = null
    var endedAt: Long? = null
    var endReason: String? = null
    fun live() = status == "ringing" || status == "active"
}

class Room(val id: String, val chatId: String, val type: String, val createdAt: Long) {
    var status = "active"
    val participants = linkedSetOf<String>()
    val keys = ArrayList<Map<String, Any?>>()
}

class CallLinkRecord(val id: String, val slug: String, val creatorId: String, val title: String, val createdAt: Long) {
    var description: String? = null
    var passwordHash: String? = null
    var maxParticipants = 0
    var requireApproval = false
    var active = true
    var roomId: String? = null
    var uses = 0
    val requests = linkedMapOf<String, CallJoinRequest>()   // request id -> request
}

class CallJoinRequest(val id: String, val linkId: String, val userId: String, val createdAt: Long) {
    var status = "pending"   // pending, approved, rejected
}

class CallStore {
    val calls = linkedMapOf<String, Call>()
    val rooms = linkedMapOf<String, Room>()
    val links = linkedMapOf<String, CallLinkRecord>()
    val turnSecret = ByteArray(32).also { java.security.SecureRandom().nextBytes(it) }
}

private val stores = WeakHashMap<State, CallStore>()
val State.callStore: CallStore get() = synchronized(stores) { stores.getOrPut(this) { CallStore() } }

private fun conflict(code: String, message: String) = ApiError(HttpStatusCode.Conflict, code, message)
private fun forbidden(code: String, message: String) = ApiError(HttpStatusCode.Forbidden, code, message)

private fun Ctx.myCall(): Call {
    val c = state.callStore.calls[path("callId")] ?: throw notFound("Call not found")
    if (user.id != c.callerId && user.id != c.calleeId) throw notFound("Call not found")
    return c
}

private fun Call.peerOf(userId: String) = if (userId == callerId) calleeId else callerId

private fun State.callJson(c: Call, viewer: String): Map<String, Any?> = linkedMapOf(
    "call_id" to c.id, "id" to c.id, "type" to c.type, "status" to c.status,
    "direction" to if (viewer == c.callerId) "outgoing" else "incoming",
    "duration" to ((c.endedAt ?: now()) - (c.startedAt ?: (c.endedAt ?: now()))).div(1000).toInt(),
    "caller" to userBrief(c.callerId), "callee" to userBrief(c.calleeId), "peer" to userBrief(c.peerOf(viewer)),
    "caller_id" to c.callerId, "callee_id" to c.calleeId,
    "started_at" to c.startedAt?.let(State::iso), "ended_at" to c.endedAt?.let(State::iso), "created_at" to State.iso(c.createdAt),
)

/** Ends a live call with [status] and tells both sides (call_ended). */
private fun State.finish(c: Call, status: String, reason: String) {
    c.status = status
    c.endReason = reason
    c.endedAt = now()
    emit(listOf(c.callerId, c.calleeId), "call_ended") {
        mapOf("call_id" to c.id, "reason" to reason, "status" to status)
    }
}

private fun State.roomJson(r: Room) = mapOf("room_id" to r.id, "chat_id" to r.chatId, "type" to r.type, "status" to r.status,
    "participants" to r.participants.map(::userBrief))

private fun State.linkJson(l: CallLinkRecord, type: String = "personal") = linkedMapOf(
    "id" to l.id, "slug" to l.slug, "type" to type, "call_type" to "video", "title" to l.title,
    "description" to l.description, "has_password" to (l.passwordHash != null), "max_participants" to l.maxParticipants,
    "require_approval" to l.requireApproval, "is_active" to l.active, "room_id" to l.roomId, "uses_count" to l.uses,
    "created_at" to State.iso(l.createdAt), "creator_id" to l.creatorId,
)

private fun State.requestJson(r: CallJoinRequest): Map<String, Any?> = userBrief(r.userId) + mapOf(
    "id" to r.id, "link_id" to r.linkId, "status" to r.status, "created_at" to State.iso(r.createdAt))

/** The link's room, opened on first use; each admitted user becomes one of its participants. */
private fun State.admit(l: CallLinkRecord, userId: String): Room {
    val store = callStore
    val room = l.roomId?.let { store.rooms[it] }?.takeIf { it.status == "active" }
        ?: Room(newId(), "link_${l.id}", "video", now()).also { store.rooms[it.id] = it; l.roomId = it.id }
    room.participants += userId
    l.uses++
    return room
}

private fun Ctx.myLink(): CallLinkRecord {
    val l = state.callStore.links[path("id")] ?: throw notFound("Call link not found")
    if (l.creatorId != user.id) throw notFound("Call link not found")
    return l
}

fun Route.callRoutes() {
    // ── 1:1 calls ──

    api(HttpMethod.Post, "calls/initiate") {
        val calleeId = need("callee_id")
        if (calleeId == user.id) throw invalid("You cannot call yourself")
        val callee = state.accounts[calleeId]?.takeIf { !it.deactivated } ?: throw notFound("User not found")
        if (callee.blocked.containsKey(user.id) || user.blocked.containsKey(calleeId)) throw forbidden("USER_BLOCKED", "You cannot call this user")
        val type = str("type")?.takeIf { it == "video" } ?: "voice"
        val store = state.callStore
        val c = Call(state.newId(), user.id, calleeId, type, str("offer_sdp").orEmpty(), state.now())
        store.calls[c.id] = c
        // Either side already in a live call: the callee is busy, and the attempt is kept as such.
        if (store.calls.values.any { it !== c && it.live() && (it.callerId in setOf(user.id, calleeId) || it.calleeId in setOf(user.id, calleeId)) }) {
            c.status = "busy"
            c.endReason = "busy"
            c.endedAt = state.now()
            throw conflict("USER_BUSY", "User is busy")
        }
        state.emit(listOf(calleeId), "call_incoming") {
            mapOf("call_id" to c.id, "caller_id" to user.id, "caller_username" to user.username,
                "caller_display_name" to user.displayName, "type" to type, "offer_sdp" to c.offerSdp)
        }
        mapOf("call_id" to c.id, "caller_id" to c.callerId, "callee_id" to c.calleeId, "type" to type,
            "status" to c.status, "created_at" to State.iso(c.createdAt))
    }

    api(HttpMethod.Post, "calls/{callId}/answer") {
        val c = myCall()
        if (user.id != c.calleeId) throw forbidden("NOT_CALLEE", "Only the callee can answer")
        if (c.status != "ringing") throw conflict("CALL_NOT_RINGING", "Call cannot be answered (current: ${c.status})")
        c.answerSdp = need("answer_sdp")
        c.status = "active"
        c.startedAt = state.now()
        state.emit(listOf(c.callerId), "call_answered") { mapOf("call_id" to c.id, "answer_sdp" to c.answerSdp) }
        mapOf("call_id" to c.id, "status" to c.status, "started_at" to State.iso(c.startedAt!!))
    }

    api(HttpMethod.Post, "calls/{callId}/ice-candidate") {
        val c = myCall()
        if (!c.live()) throw conflict("CALL_ENDED", "Call has ended")
        val candidate = need("candidate")
        state.emit(listOf(c.peerOf(user.id)), "ice_candidate") {
            mapOf("call_id" to c.id, "candidate" to candidate, "sdp_mid" to str("sdp_mid"),
                "sdp_mline_index" to str("sdp_mline_index")?.toIntOrNull())
        }
        emptyMap<String, Any>()
    }

    api(HttpMethod.Post, "calls/{callId}/renegotiate") {
        val c = myCall()
        if (c.status != "active") throw conflict("CALL_NOT_ACTIVE", "Call is not active")
        val sdp = need("sdp")
        state.emit(listOf(c.peerOf(user.id)), "call_renegotiate") { mapOf("call_id" to c.id, "offer_sdp" to sdp) }
        emptyMap<String, Any>()
    }

    api(HttpMethod.Post, "calls/{callId}/renegotiate-answer") {
        val c = myCall()
        if (c.status != "active") throw conflict("CALL_NOT_ACTIVE", "Call is not active")
        val sdp = need("sdp")
        state.emit(listOf(c.peerOf(user.id)), "call_renegotiate_answer") { mapOf("call_id" to c.id, "answer_sdp" to sdp) }
        emptyMap<String, Any>()
    }

    // A ringing call ended by the callee is declined, by the caller missed; an active one ended.
    // Ending an ended call again changes nothing.
    api(HttpMethod.Post, "calls/{callId}/end") {
        val c = myCall()
        val reason = str("reason") ?: "hangup"
        if (c.live()) {
            val status = when {
                c.status == "active" -> "ended"
                user.id == c.calleeId -> "declined"
                else -> "missed"
            }
            state.finish(c, status, reason)
        }
        mapOf("call_id" to c.id, "status" to c.status, "duration" to state.callJson(c, user.id)["duration"])
    }

    api(HttpMethod.Get, "calls") {
        val limit = (query("limit")?.toIntOrNull() ?: 50).coerceIn(1, 100)
        val before = query("before")?.let { id -> state.callStore.calls[id]?.createdAt ?: parseTime(id) }
        val all = state.callStore.calls.values.filter { user.id == it.callerId || user.id == it.calleeId }
            .filter { before == null || it.createdAt < before }
            .filter { c -> query("type").let { it == null || it == c.type } }
            .filter { c -> query("status").let { it == null || it == "all" || it == c.status } }
            .sortedByDescending { it.createdAt }
        mapOf("calls" to all.take(limit).map { state.callJson(it, user.id) }, "has_more" to (all.size > limit))
    }

    // TURN REST credentials: "<expiry>:<user id>" signed with the server's secret, valid for ttl.
    api(HttpMethod.Get, "calls/ice-servers") {
        val ttl = 3600L
        val username = "${state.now() / 1000 + ttl}:${user.id}"
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(state.callStore.turnSecret, "HmacSHA1")) }
        val credential = Base64.getEncoder().encodeToString(mac.doFinal(username.toByteArray()))
        val host = call.request.origin.serverHost
        mapOf("ice_servers" to listOf(
            mapOf("urls" to listOf("stun:$host:3478")),
            mapOf("urls" to listOf("turn:$host:3478?transport=udp"), "username" to username, "credential" to credential),
        ), "ttl" to ttl)
    }

    // ── group call rooms ──

    // Joins the chat's active room, or opens one; a call link's room id joins that room when the
    // user was admitted to it.
    api(HttpMethod.Post, "calls/room") {
        val chatId = need("chat_id")
        val store = state.callStore
        val linkRoom = store.rooms[chatId]?.takeIf { it.status == "active" }
        val room = if (linkRoom != null) {
            if (user.id !in linkRoom.participants) throw forbidden("NOT_ADMITTED", "You were not admitted to this call")
            linkRoom
        } else {
            val chat = state.chats[chatId] ?: throw notFound("Chat not found")
            if (user.id !in chat.members) throw notFound("Chat not found")
            val r = store.rooms.values.find { it.chatId == chatId && it.status == "active" }
                ?: Room(state.newId(), chatId, str("type")?.takeIf { it == "voice" } ?: "video", state.now()).also {
                    store.rooms[it.id] = it
                    state.emit(chat.members.keys.filter { id -> id != user.id }, "group_call_started") { _ ->
                        mapOf("room_id" to it.id, "chat_id" to chatId, "type" to it.type, "started_by" to user.id)
                    }
                }
            r.participants += user.id
            r
        }
        state.roomJson(room)
    }

    api(HttpMethod.Get, "calls/room/{roomId}") {
        val room = state.callStore.rooms[path("roomId")] ?: throw notFound("Room not found")
        state.roomJson(room)
    }

    // A participant's token for the room's media server: room, user and expiry, signed.
    api(HttpMethod.Get, "calls/room/{roomId}/token") {
        val room = state.callStore.rooms[path("roomId")] ?: throw notFound("Room not found")
        if (room.status != "active") throw conflict("ROOM_ENDED", "The call has ended")
        if (user.id !in room.participants) throw forbidden("NOT_PARTICIPANT", "Join the room first")
        val claims = "${room.id}:${user.id}:${state.now() / 1000 + 3600}"
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(state.callStore.turnSecret, "HmacSHA256")) }
        val token = Base64.getUrlEncoder().withoutPadding().encodeToString(claims.toByteArray()) + "." +
            Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(claims.toByteArray()))
        mapOf("token" to token, "ws_url" to "ws://${call.request.origin.serverHost}:${call.request.origin.serverPort}/sfu",
            "room_name" to "room_${room.id}", "room_id" to room.id)
    }

    // The last one out ends the room; the chat's members are told (group_call_ended).
    api(HttpMethod.Post, "calls/room/{roomId}/leave") {
        val room = state.callStore.rooms[path("roomId")] ?: throw notFound("Room not found")
        val left = room.participants.remove(user.id)
        if (left && room.participants.isEmpty() && room.status == "active") {
            room.status = "ended"
            val members = state.chats[room.chatId]?.members?.keys ?: setOf(user.id)
            state.emit(members, "group_call_ended") { mapOf("room_id" to room.id, "chat_id" to room.chatId) }
        }
        mapOf("room_id" to room.id, "left" to left, "room_ended" to (room.status == "ended"))
    }

    api(HttpMethod.Post, "calls/room/{roomId}/key") {
        val room = state.callStore.rooms[path("roomId")] ?: throw notFound("Room not found")
        if (user.id !in room.participants) throw forbidden("NOT_PARTICIPANT", "Join the room first")
        val key = mapOf("id" to state.newId(), "room_id" to room.id, "sender_id" to user.id,
            "encrypted_body" to need("encrypted_body"), "key_index" to (str("key_index")?.toIntOrNull() ?: 0),
            "created_at" to State.iso(state.now()))
        room.keys += key
        key
    }

    api(HttpMethod.Get, "calls/room/{roomId}/keys") {
        val room = state.callStore.rooms[path("roomId")] ?: throw notFound("Room not found")
        if (user.id !in room.participants) throw forbidden("NOT_PARTICIPANT", "Join the room first")
        mapOf("keys" to room.keys)
    }

    // ── call links ──

    api(HttpMethod.Post, "call-links") {
        val title = need("title")
        val l = CallLinkRecord(state.newId(), state.randomString(10), user.id, title, state.now())
        l.description = str("description")
        l.passwordHash = str("password")?.takeIf { it.isNotEmpty() }?.let { state.hashPassword(it) }
        l.maxParticipants = str("max_participants")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        l.requireApproval = flag("require_approval")
        state.callStore.links[l.id] = l
        mapOf("link" to state.linkJson(l, str("type") ?: "personal"))
    }

    api(HttpMethod.Get, "call-links") {
        val mine = state.callStore.links.values.filter { it.creatorId == user.id && it.active }.reversed()
        mapOf("links" to mine.map { state.linkJson(it) }, "total_count" to mine.size)
    }

    api(HttpMethod.Get, "call-links/{slug}") {
        val l = state.callStore.links.values.find { it.slug == path("slug") } ?: throw ApiError(HttpStatusCode.NotFound, "CALL_LINK_NOT_FOUND", "Call link not found")
        if (!l.active) throw ApiError(HttpStatusCode.Gone, "CALL_LINK_INACTIVE", "This call link is no longer active")
        mapOf("link" to state.linkJson(l))
    }

    // The creator is admitted at once; others need the password, then the creator's approval when
    // the link asks for it. Asking again reports the request's current status.
    api(HttpMethod.Post, "call-links/{slug}/request-join") {
        val store = state.callStore
        val l = store.links.values.find { it.slug == path("slug") } ?: throw ApiError(HttpStatusCode.NotFound, "CALL_LINK_NOT_FOUND", "Call link not found")
        if (!l.active) throw ApiError(HttpStatusCode.Gone, "CALL_LINK_INACTIVE", "This call link is no longer active")
        val link = state.linkJson(l)
        if (l.creatorId != user.id) {
            val password = str("password").orEmpty()
            val hash = l.passwordHash
            if (hash != null && !state.hashPassword(password, Base64.getDecoder().decode(hash.substringBefore('$'))).equals(hash)) {
                throw forbidden("CALL_LINK_PASSWORD_INVALID", "Invalid password")
            }
            val room = l.roomId?.let { store.rooms[it] }
            if (l.maxParticipants > 0 && room != null && room.status == "active" && user.id !in room.participants &&
                room.participants.size >= l.maxParticipants) throw conflict("CALL_LINK_FULL", "The call is full")
            if (l.requireApproval) {
                val request = l.requests.values.lastOrNull { it.userId == user.id && it.status != "rejected" }
                    ?: l.requests.values.lastOrNull { it.userId == user.id }
                when (request?.status) {
                    "rejected" -> return@api mapOf("status" to "rejected", "request_id" to request.id, "link" to link)
                    "approved" -> {}
                    "pending" -> return@api mapOf("status" to "pending", "request_id" to request.id, "link" to link)
                    else -> {
                        val r = CallJoinRequest(state.newId(), l.id, user.id, state.now())
                        l.requests[r.id] = r
                        state.emit(listOf(l.creatorId), "call_link_join_request") { state.requestJson(r) }
                        return@api mapOf("status" to "pending", "request_id" to r.id, "link" to link)
                    }
                }
            }
        }
        val room = state.admit(l, user.id)
        mapOf("status" to "admitted", "room_id" to room.id, "link" to state.linkJson(l))
    }

    api(HttpMethod.Get, "call-links/{id}/requests") {
        val l = myLink()
        val pending = l.requests.values.filter { it.status == "pending" }
        mapOf("requests" to pending.map { state.requestJson(it) }, "total_count" to pending.size)
    }

    for (decision in listOf("approve", "reject")) {
        api(HttpMethod.Post, "call-links/{id}/requests/{requestId}/$decision") {
            val l = myLink()
            val r = l.requests[path("requestId")] ?: throw notFound("Join request not found")
            if (r.status != "pending") throw conflict("REQUEST_DECIDED", "This request was already ${r.status}")
            r.status = if (decision == "approve") "approved" else "rejected"
            state.emit(listOf(r.userId), "call_link_request_${r.status}") { mapOf("request_id" to r.id, "link_id" to l.id, "slug" to l.slug) }
            mapOf("request_id" to r.id, "status" to r.status)
        }
    }

    api(HttpMethod.Delete, "call-links/{id}") {
        val l = myLink()
        l.active = false
        mapOf("revoked" to true, "id" to l.id)
    }
}
