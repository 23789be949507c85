// Tests of the stand-in for the app's server: a message reaches the other member through
// events/poll (a cursor read that any number of pollers repeat) and through the WebSocket, which
// replays the events after the cursor given in `auth`; outsiders get 403, unknown chats 404.
package com.lanlaro.stub.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.URI
import java.net.http.WebSocket
import java.util.concurrent.CompletionStage
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class EventFeedTest {
    private val server = StubServer.start()
    private val http = Http(server)

    @After
    fun stop() = server.stop()

    @Test
    fun messageEventsArePolledByCursorAndReplayedOnTheSocket() {
        val (aliceId, alice) = http.register("alice")
        val (bobId, bob) = http.register("bob")
        val (_, carol) = http.register("carol")
        val chatId = http.data("POST", "chats", """{"type":"direct","member_ids":["$bobId"]}""", alice)["chat_id"].asString
        assertEquals(403, http.call("GET", "chats/$chatId", token = carol).first)
        assertEquals(404, http.call("GET", "chats/nope", token = bob).first)

        val start = http.data("GET", "events/poll", token = bob)
        assertEquals(0, start.getAsJsonArray("events").size())
        val cursor = start["last_event_id"].asLong
        http.data("POST", "chats/$chatId/messages", """{"content":"hi bob"}""", alice)

        val polled = http.data("GET", "events/poll?last_event_id=$cursor", token = bob)
        val event = polled.getAsJsonArray("events").single().asJsonObject
        assertEquals("message", event["type"].asString)
        assertEquals("hi bob", event.getAsJsonObject("data").getAsJsonObject("message")["content"].asString)
        assertEquals(0, http.data("GET", "events/poll?last_event_id=${polled["last_event_id"].asLong}", token = bob).getAsJsonArray("events").size())
        assertEquals(1, http.data("GET", "events/poll?last_event_id=$cursor", token = bob).getAsJsonArray("events").size())

        val frames = LinkedBlockingQueue<JsonObject>()
        val socket = http.client.newWebSocketBuilder().buildAsync(URI.create(server.baseUrl.replace("http", "ws").replace("api/v1/", "ws/")),
            object : WebSocket.Listener {
                override fun onText(ws: WebSocket, text: CharSequence, last: Boolean): CompletionStage<*>? {
                    frames += JsonParser.parseString(text.toString()).asJsonObject
                    ws.request(1)
                    return null
                }
            }).get(5, TimeUnit.SECONDS)
        socket.sendText("""{"type":"auth","data":{"token":"$bob","last_seen_msg_id":"$cursor"}}""", true)
        val authOk = frames.poll(5, TimeUnit.SECONDS)!!
        assertEquals("auth_ok", authOk["type"].asString)
        assertTrue(authOk["recovered"].asBoolean)
        val replayed = frames.poll(5, TimeUnit.SECONDS)!!
        assertEquals(event["id"].asLong.toString(), replayed["id"].asString)
        assertEquals(aliceId, replayed.getAsJsonObject("data")["sender_id"].asString)
        socket.sendText("""{"type":"ping"}""", true)
        assertEquals("pong", frames.poll(5, TimeUnit.SECONDS)!!["type"].asString)
        socket.abort()
    }
}
