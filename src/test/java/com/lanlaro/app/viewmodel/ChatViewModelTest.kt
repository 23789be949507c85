/*
 * Drives ChatViewModel as the chat screen would, against a StubServer started for each test and
 * reached through the ServerConfig system property. Users are registered directly through
 * ApiClient, and actAs swaps its global token and user id, so whichever user ApiClient holds at
 * that moment is the one each request speaks for. openChatAsAnn connects the WebSocketManager live
 * feed, creates a direct chat and opens it in a view model held by a ViewModelStore. Teardown
 * clears that store before it disconnects the socket and stops the server. awaitMain drains the
 * main looper, where the view model's work runs, until the expected state shows.
 */
package com.lanlaro.app.viewmodel

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import com.lanlaro.app.crypto.DmAesMode
import com.lanlaro.app.data.WebSocketManager
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.api.ServerConfig
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.RegisterRequest
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.createDirectChat
import com.lanlaro.stub.server.StubServer
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** ChatViewModel as the chat screen drives it, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatViewModelTest {
    private lateinit var server: StubServer
    /**
     * Holds the view models made in tests, so stop() can clear them before the server goes away.
     */
    private val store = ViewModelStore()

    /**
     * Keeps the id and access token from registration so that actAs can switch between users.
     */
    private class User(val id: String, val token: String)

    @Before
    fun start() {
        server = StubServer.start()
        System.setProperty(ServerConfig.SERVER_URL_PROPERTY, server.baseUrl)
    }

    @After
    fun stop() {
        store.clear()
        WebSocketManager.disconnect()
        server.stop()
        System.clearProperty(ServerConfig.SERVER_URL_PROPERTY)
    }

    private fun signUp(name: String): User = runBlocking {
        // The token is cleared first, so the registration is not sent with the previous user's
        // token.
        ApiClient.token = null
        // Throws if the response has no body or no data, which fails the test during setup.
        val data = ApiClient.authApi.register(RegisterRequest(name, "secret1", name)).body()!!.data!!
        User(data.userId, data.accessToken)
    }

    private fun actAs(user: User) {
        ApiClient.token = user.token
        ApiClient.userId = user.id
    }

    /** Runs the main looper (the view model's dispatcher) until [done] holds. */
    private fun awaitMain(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Ann, connected to the live feed, with a direct chat with Bob open in a fresh view model. */
    private fun openChatAsAnn(): Triple<ChatViewModel, String, User> {
        val ann = signUp("ann")
        val bob = signUp("bob")
        actAs(ann)
        WebSocketManager.connect()
        // Waits until the socket reports authenticated, so that messages sent later can reach the
        // open chat.
        awaitMain("the live feed") { WebSocketManager._isAuthenticated.get() }
        // The cast throws ClassCastException unless the chat was created.
        val chatId = runBlocking { (ChatRepository().createDirectChat(bob.id) as ApiResult.Success).data.id }
        val vm = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[ChatViewModel::class.java]
        vm.openChat(chatId)
        // Requires both the chat id and isLoading false, so the messages are in place before the
        // test sends anything.
        awaitMain("the chat") { vm.chatDetailState.value.chat?.id == chatId && !vm.chatDetailState.value.isLoading }
        return Triple(vm, chatId, bob)
    }

    private fun ChatViewModel.message(content: String): Message? =
        chatDetailState.value.messages.firstOrNull { it.content == content }

    @Test
    fun aSentMessageAndOneFromTheOtherUserShowInTheOpenChat() {
        val (vm, chatId, bob) = openChatAsAnn()

        vm.sendMessage(chatId, "hello bob")
        // A sent message first shows with a local id starting "opt_"; the send counts as done once
        // a message with the same content has an id without that prefix.
        awaitMain("the sent message") { vm.message("hello bob")?.let { !it.id.startsWith("opt_") } == true }
        // Bob sends with his own token; the app stays signed in as Ann.
        val annToken = ApiClient.token
        ApiClient.token = bob.token
        runBlocking { ChatRepository().sendMessage(chatId, "hi ann") }
        ApiClient.token = annToken
        // The test makes no call on the view model here, so Bob's message has to reach the open
        // chat on its own.
        awaitMain("bob's message") { vm.message("hi ann") != null }

        // Bob's message carries his id and is not counted as Ann's.
        assertEquals(bob.id to false, vm.message("hi ann")!!.let { it.senderId to it.isMine })
        assertTrue(vm.message("hello bob")!!.isMine)
    }

    @Test
    fun aCodeEncryptedMessageFromTheOtherUserArrivesReadable() {
        val (vm, chatId, bob) = openChatAsAnn()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // Turns on the phrase-based AES mode for this chat; the finally block turns it off so the
        // setting does not outlast the test.
        DmAesMode.enable(context, chatId, "tulip 42")
        try {
            val annToken = ApiClient.token
            ApiClient.token = bob.token
            // What Bob sends is the ciphertext made with a key derived from the same phrase, so
            // finding "see you" in the view model shows it was decrypted on arrival.
            runBlocking { ChatRepository().sendMessage(chatId, DmAesMode.encrypt("see you", DmAesMode.deriveKey("tulip 42"))) }
            ApiClient.token = annToken
            awaitMain("bob's message, decrypted") { vm.message("see you") != null }
        } finally {
            DmAesMode.disable(context, chatId)
        }
    }

    @Test
    fun aSendThatCannotReachTheServerIsMarkedFailedAndItsRetryGoesThrough() {
        val (vm, chatId, _) = openChatAsAnn()
        // Nothing listens on this port, so the request fails like a stopped server.
        val closedPort = ServerSocket(0).use { it.localPort }
        // Only the send below is aimed at the closed port; the property is set back to the server
        // before the retry.
        System.setProperty(ServerConfig.SERVER_URL_PROPERTY, "http://127.0.0.1:$closedPort/api/v1/")

        vm.sendMessage(chatId, "are you there")
        awaitMain("the failed send") { vm.message("are you there")?.status == "failed" }
        System.setProperty(ServerConfig.SERVER_URL_PROPERTY, server.baseUrl)
        val failed = vm.message("are you there")!!
        // The failed message is removed first, so after the retry its result is the only copy
        // left.
        vm.removeOptimisticMessage(failed.id)
        // existingLocalId gives the retry the failed message's local id.
        vm.sendMessage(chatId, failed.content, existingLocalId = failed.id)
        awaitMain("the retried send") { vm.message("are you there")?.let { !it.id.startsWith("opt_") } == true }

        // The server holds exactly one copy: the failed attempt never reached it, and the retry
        // was not stored twice.
        val onServer = runBlocking { (ChatRepository().getMessagesPage(chatId) as ApiResult.Success).data.messages }
        assertEquals(listOf("are you there"), onServer.map { it.content })
        val shown = vm.chatDetailState.value.messages.filter { it.content == "are you there" }
        // Neither a failed entry nor the old local id may still be shown.
        assertTrue("$shown", shown.none { it.status == "failed" || it.id == failed.id })
    }
}
