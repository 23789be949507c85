// The stand-in for the app's server: the live feed of each user's events (Chats.kt emit): the
// WebSocket (/ws/, and / on the WebSocket port), SSE events/stream, the cursor read events/poll,
// and sync.
//
// WebSocket: the first frame must be {"type":"auth","data":{"token":<access token>[,"last_seen_msg_id":"<event id>"]}};
// the answer is {"type":"auth_ok","recovered":<bool>} (true when the events after last_seen_msg_id
// were replayed next) or a close with code 4001. Then every event is sent as
// {"type":<type>,"id":"<event id>","created_at":…,"data":{…}}; {"type":"ping"} is answered with
// {"type":"pong"}; subscribe and unsubscribe are accepted (events go to every member anyway).
package com.lanlaro.stub.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.server.response.header
import io.ktor.server.response.respondBytesWriter
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.server.websocket.webSocket
import io.ktor.utils.io.writeStringUtf8
import io.ktor.websocket.CloseReason
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

private const val MAX_POLL = 500
private const val SSE_KEEPALIVE_MS = 15_000L

private fun frameJson(e: StoredEvent): String =
    gson.toJson(mapOf("type" to e.type, "id" to e.id.toString(), "created_at" to State.iso(e.createdAt), "data" to e.data))

private fun State.userForToken(token: String): String? {
    val at = accessTokens[token]?.takeIf { it.expiresAt > now() } ?: return null
    return sessions[at.sessionId]?.userId
}

private suspend fun DefaultWebSocketServerSession.serve() {
    val state = call.application.attributes[StateKey]
    val auth = (incoming.receiveCatching().getOrNull() as? Frame.Text)?.let { f ->
        runCatching { JsonParser.parseString(f.readText()).asJsonObject }.getOrNull()
    }?.takeIf { it.get("type")?.asString == "auth" }?.getAsJsonObject("data") ?: JsonObject()
    val channel = Channel<StoredEvent>(Channel.UNLIMITED)
    val (userId, recovered) = synchronized(state) {
        val userId = auth.get("token")?.asString?.let(state::userForToken) ?: return@synchronized null to false
        val cursor = auth.get("last_seen_msg_id")?.asString?.toLongOrNull()?.takeIf { it <= state.lastEventId }
        cursor?.let { state.eventsAfter(userId, it) }?.forEach { channel.trySend(it) }
        state.listen(userId, channel)
        userId to (cursor != null)
    }
    if (userId == null) return close(CloseReason(4001, "Invalid or expired token"))
    try {
        send(Frame.Text(gson.toJson(mapOf("type" to "auth_ok", "recovered" to recovered))))
        val pump = launch { for (e in channel) send(Frame.Text(frameJson(e))) }
        for (frame in incoming) {
            val type = (frame as? Frame.Text)?.let { runCatching { JsonParser.parseString(it.readText()).asJsonObject["type"]?.asString }.getOrNull() }
            if (type == "ping") send(Frame.Text("""{"type":"pong"}"""))
        }
        pump.cancel()
    } finally {
        synchronized(state) { state.unlisten(userId, channel) }
    }
}

fun Route.webSocketRoutes() {
    for (path in listOf("/ws", "/ws/", "/")) webSocket(path) { serve() }
}

fun Route.eventRoutes() {
    // Events after last_event_id (alias after_id); without one, none. The next cursor is the last
    // event returned when the page is full, else the newest id of all (so a stale cursor resets).
    api(HttpMethod.Get, "events/poll") {
        val after = (query("last_event_id") ?: query("after_id"))?.let { it.toLongOrNull() ?: throw invalid("last_event_id must be a number") }
        val events = after?.let { state.eventsAfter(user.id, it).take(MAX_POLL) }.orEmpty()
        mapOf("events" to events.map(::eventJson), "last_event_id" to if (events.size == MAX_POLL) events.last().id else state.lastEventId)
    }

    api(HttpMethod.Get, "sync") {
        val since = query("since_seq")?.toLongOrNull() ?: throw invalid("since_seq is required")
        val all = state.eventsAfter(user.id, since)
        val events = all.take(limit(500, 1000))
        val hasMore = events.size < all.size
        mapOf("events" to events.map { mapOf("sync_seq" to it.id, "type" to it.type, "data" to it.data, "created_at" to State.iso(it.createdAt)) },
            "last_sync_seq" to if (hasMore) events.last().id else state.lastEventId,
            "has_more" to hasMore)
    }

    // "event: <type>" and "data: <payload on one line>" per event; a comment line every 15 s.
    get("events/stream") {
        val state = call.application.attributes[StateKey]
        val channel = Channel<StoredEvent>(Channel.UNLIMITED)
        val userId = call.authenticated { user.id.also { state.listen(it, channel) } } ?: return@get
        try {
            call.response.header(HttpHeaders.CacheControl, "no-cache")
            call.respondBytesWriter(ContentType.Text.EventStream) {
                writeStringUtf8(": connected\n\n")
                flush()
                while (true) {
                    val e = withTimeoutOrNull(SSE_KEEPALIVE_MS) { channel.receive() }
                    writeStringUtf8(if (e == null) ": keep-alive\n\n" else "id: ${e.id}\nevent: ${e.type}\ndata: ${gson.toJson(e.data)}\n\n")
                    flush()
                }
            }
        } finally {
            synchronized(state) { state.unlisten(userId, channel) }
        }
    }
}
