/*
 * Drives the app's own ChatRepository, ApiClient and WebSocketManager against a StubServer started
 * anew for each test. The server's base URL reaches the client through a system property. Users
 * are made with signUp and then chosen with actAs, which rewrites ApiClient's shared token and
 * user id, so the order of actAs calls decides who each later request is sent as; the tests reuse
 * one repository across these switches. Live socket events collect in one list fed by a listener
 * and are polled by awaitEvent. The file tests use Robolectric resolver streams and small local
 * HttpServers to see what the client writes and which headers it sends.
 */
package com.lanlaro.app.data.repository

import android.net.Uri
import android.provider.MediaStore
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.WebSocketManager
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.api.ServerConfig
import com.lanlaro.app.data.model.Event
import com.lanlaro.app.data.model.RegisterRequest
import com.lanlaro.stub.server.StubServer
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Chats and messages through the app's repositories and WebSocketManager, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatFlowTest {
    private lateinit var server: StubServer
    /**
     * The listener may add while a test's polling loop iterates, and CopyOnWriteArrayList
     * iteration never throws ConcurrentModificationException.
     */
    private val events = CopyOnWriteArrayList<Event>()
    /**
     * Held in a field so that stop removes the very lambda that start added; a second lambda
     * literal would be a different object and would not match.
     */
    private val listener: (Event) -> Unit = { events.add(it) }

    /**
     * One registered account: the id and access token that the register call returned.
     */
    private class User(val id: String, val token: String)

    @Before
    fun start() {
        server = StubServer.start()
        /**
         * The client side reads the server address from this property, so it is set before any
         * request is made.
         */
        System.setProperty(ServerConfig.SERVER_URL_PROPERTY, server.baseUrl)
        /**
         * Added before any test connects, so no event of the session is missed.
         */
        WebSocketManager.addEventListener(listener)
    }

    @After
    fun stop() {
        // The listener goes and the socket closes before the server stops, and the property is
        // cleared, so nothing of this test reaches the next.
        WebSocketManager.removeEventListener(listener)
        WebSocketManager.disconnect()
        server.stop()
        System.clearProperty(ServerConfig.SERVER_URL_PROPERTY)
    }

    private fun signUp(name: String): User = runBlocking {
        // Cleared first so the register call carries no token of a user signed up before; the two
        // !! fail the test if the response has no body or no data.
        ApiClient.token = null
        val data = ApiClient.authApi.register(RegisterRequest(name, "secret1", name)).body()!!.data!!
        User(data.userId, data.accessToken)
    }

    private fun actAs(user: User) {
        // Switches the identity that ApiClient sends with for every request after this call.
        ApiClient.token = user.token
        ApiClient.userId = user.id
    }

    private suspend fun <T> ok(result: ApiResult<T>): T {
        // The assertion message is the result's own text, so a failed call shows what came back.
        assertTrue("$result", result is ApiResult.Success)
        return (result as ApiResult.Success).data
    }

    private suspend fun awaitEvent(type: String, match: (Event) -> Boolean) = withTimeout(10_000) {
        // Scans every event received so far, so one that arrived before the call still counts; it
        // polls every 50 ms, and withTimeout fails the test after 10 s with a
        // TimeoutCancellationException.
        while (events.none { it.type == type && match(it) }) delay(50)
    }

    @Test
    fun aTextInADirectChatReachesTheOtherUserLiveAndInThePage() = runBlocking {
        val ann = signUp("ann")
        val bob = signUp("bob")
        // Only Bob connects, so every event in the list arrives on Bob's socket.
        actAs(bob)
        WebSocketManager.connect()
        // Waits up to 10 s for the manager's authenticated flag, so Bob's socket is ready before
        // Ann sends.
        withTimeout(10_000) { while (!WebSocketManager._isAuthenticated.get()) delay(50) }

        actAs(ann)
        val repo = ChatRepository()
        // Ann, the current identity, opens the direct chat with Bob and sends into it.
        val chat = ok(repo.createDirectChat(bob.id))
        val sent = ok(repo.sendMessage(chat.id, "hello bob"))

        // The message event for this chat shows that delivery went live before the page is read
        // back.
        awaitEvent("message") { it.data?.get("chat_id")?.asString == chat.id }
        actAs(bob)
        // Read as Bob, the page shows Ann's message as not his; single also fails if the message
        // appears twice or not at all.
        val page = ok(repo.getMessagesPage(chat.id))
        val received = page.messages.single { it.id == sent.id }
        assertEquals("hello bob", received.content)
        assertEquals(ann.id, received.senderId)
        assertTrue(!received.isMine)
    }

    @Test
    fun aSilentMessageInATopicReachesTheOtherUserMarkedSilentWithItsTopic() = runBlocking {
        val ann = signUp("ann")
        val bob = signUp("bob")
        actAs(bob)
        WebSocketManager.connect()
        withTimeout(10_000) { while (!WebSocketManager._isAuthenticated.get()) delay(50) }

        actAs(ann)
        val repo = ChatRepository()
        val chat = ok(repo.createDirectChat(bob.id))
        // A topic id and the silent flag go with the send.
        val sent = ok(repo.sendMessage(chat.id, "quiet", topicId = "topic-1", silent = true))

        // Matched by the sent message's id rather than by the chat id.
        awaitEvent("message") { it.data?.get("message_id")?.asString == sent.id }
        val data = events.first { it.data?.get("message_id")?.asString == sent.id }.data!!
        // Both checks sit in one pair: silent is at the top of the event's data, and topic_id is
        // inside its nested message object.
        assertEquals(true to "topic-1", data["silent"]?.asBoolean to data.getAsJsonObject("message")["topic_id"].asString)
    }

    @Test
    fun aMessageIsEditedReactedToPinnedAndDeleted() = runBlocking {
        val ann = signUp("ann")
        val bob = signUp("bob")
        actAs(ann)
        val repo = ChatRepository()
        val chat = ok(repo.createDirectChat(bob.id))
        // One message, then each change made by the user shown: Ann edits and pins, Bob reacts.
        val id = ok(repo.sendMessage(chat.id, "draft")).id

        ok(repo.editMessage(id, "final"))
        actAs(bob)
        // The reaction call answers with the message's reactions, here only Bob's.
        assertEquals(listOf("👍"), ok(repo.addReaction(id, "👍")).map { it.emoji })
        actAs(ann)
        ok(repo.pinMessage(chat.id, id))
        assertEquals(listOf(id), ok(repo.getPinnedMessages(chat.id)).map { it.messageId })
        // After an edit, the page holds the new text together with the edited flag.
        val edited = ok(repo.getMessagesPage(chat.id)).messages.single { it.id == id }
        assertEquals("final" to true, edited.content to edited.isEdited)

        ok(repo.deleteMessage(id))
        actAs(bob)
        // After Ann deletes the message, Bob's page no longer holds it.
        assertTrue(ok(repo.getMessagesPage(chat.id)).messages.none { it.id == id })
    }

    @Test
    fun anUploadedFileDownloadsBackWithProgress() = runBlocking {
        actAs(signUp("ann"))
        val context = MarsApplication.appContext
        // Byte i is i % 251, so byte 300 is 49; a chunk written at the wrong offset would not
        // match.
        val bytes = ByteArray(300_000) { (it % 251).toByte() }
        val source = Uri.parse("content://picker/notes.bin")
        // No content or media provider runs here: the picked file and the Downloads row are streams.
        shadowOf(context.contentResolver).registerInputStream(source, ByteArrayInputStream(bytes))
        val saved = ByteArrayOutputStream()
        // Whatever the download writes to row 1 of MediaStore's Downloads collection lands in
        // saved.
        shadowOf(context.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL)}/1"), saved)
        val repo = ChatRepository()
        // Each progress callback keeps the last value it was given; both must end at 1.
        var upProgress = 0f
        var downProgress = 0f

        val uploaded = ok(repo.uploadFileWithProgress(context, source, false) { upProgress = it })
        // The download uses the URL that the upload returned, so the bytes make the full round
        // trip.
        ok(repo.downloadFileWithProgress(uploaded.url, null, context, "copy.bin", { downProgress = it }, {}))

        assertEquals("notes.bin" to 1f, uploaded.originalName to upProgress)
        assertEquals(1f, downProgress)
        assertArrayEquals(bytes, saved.toByteArray())
    }

    @Test
    fun aDownloadCutOffMidwayResumesIntoTheSameFile() = runBlocking {
        actAs(signUp("ann"))
        val context = MarsApplication.appContext
        val bytes = ByteArray(300_000) { (it % 251).toByte() }
        val saved = ByteArrayOutputStream()
        shadowOf(context.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL)}/1"), saved)
        val ranges = CopyOnWriteArrayList<String?>()
        // Port 0 lets the system choose a free port, which is read back from host.address.
        val host = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        host.createContext("/") { ex ->
            val range = ex.requestHeaders.getFirst("Range")
            ranges += range
            // The header bytes=100000- becomes 100000-, then 100000; with no Range header, the
            // start is 0.
            val from = range?.removePrefix("bytes=")?.removeSuffix("-")?.toInt() ?: 0
            // The declared length is always the rest from the start: 300 000 on the first request
            // and 200 000 on the resumed one, so the first response is shorter than it says.
            ex.sendResponseHeaders(if (range == null) 200 else 206, (bytes.size - from).toLong())
            // The first answer breaks off after 100 000 bytes, between two resume checkpoints.
            ex.responseBody.write(bytes, from, if (range == null) 100_000 else bytes.size - from)
            ex.close()
        }
        host.start()
        try {
            ok(ChatRepository().downloadFromUrlWithProgress(context, "http://127.0.0.1:${host.address.port}/big.bin", "big.bin") {})
        } finally {
            host.stop(0)
        }

        // Exactly two requests: the whole file first, then one resume from the 100 000 bytes
        // already received.
        assertEquals(listOf(null, "bytes=100000-"), ranges.toList())
        // The resumed part is appended behind the first part in the same output.
        assertArrayEquals(bytes, saved.toByteArray())
    }

    @Test
    fun aFileLinkOnAnotherHostIsFetchedWithoutTheToken() = runBlocking {
        actAs(signUp("ann"))
        val context = MarsApplication.appContext
        // The saved bytes are never read; only the request headers matter here.
        shadowOf(context.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL)}/1"), ByteArrayOutputStream())
        val headers = CopyOnWriteArrayList<String?>()
        val other = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        other.createContext("/") { ex ->
            headers += ex.requestHeaders.getFirst("Authorization")
            ex.sendResponseHeaders(200, 2)
            ex.responseBody.use { it.write(byteArrayOf(1, 2)) }
        }
        other.start()
        try {
            // The path has the API's file shape, but the port belongs to this server, not to the
            // API server.
            ok(ChatRepository().downloadFileWithProgress("http://127.0.0.1:${other.address.port}/api/v1/files/f1", null, context, "f1.bin", {}, {}))
        } finally {
            other.stop(0)
        }

        // One request came in, and it carried no Authorization header although actAs set a token.
        assertEquals(listOf<String?>(null), headers.toList())
    }

    @Test
    fun sendingToAChatThatDoesNotExistGivesTheServersError() = runBlocking {
        actAs(signUp("ann"))

        // The chat id matches no chat on the server.
        val result = ChatRepository().sendMessage("no-such-chat", "hello")

        // The server's message, the status 404 and the error code all come through in the Error
        // value.
        assertEquals(ApiResult.Error("Chat not found", 404, "NOT_FOUND"), result)
    }
}
