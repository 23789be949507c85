/*
 * Starts SseFallbackService for bob against a fresh StubServer and waits until its WebSocket is
 * authenticated. Ann then posts into their direct chat with a plain OkHttp request, and the test
 * waits for a notification whose content intent opens that chat. Setup and teardown set and clear
 * the server URL property, and teardown also clears the token and disconnects the WebSocket.
 */
package com.lanlaro.app.data

import android.app.Notification
import android.app.NotificationManager
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.api.ServerConfig
import com.lanlaro.app.data.model.RegisterRequest
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.createDirectChat
import com.lanlaro.stub.server.StubServer
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The background service turns another user's message, arriving over the WebSocket, into a notification. */
@RunWith(RobolectricTestRunner::class)
class SseFallbackServiceTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start()
        System.setProperty(ServerConfig.SERVER_URL_PROPERTY, server.baseUrl)
    }

    @After
    fun stop() {
        WebSocketManager.disconnect()
        ApiClient.token = null
        server.stop()
        System.clearProperty(ServerConfig.SERVER_URL_PROPERTY)
    }

    /**
     * Clears the token first so the registration is made signed out, then returns the register
     * data holding the new id and tokens.
     */
    private fun signUp(name: String) = runBlocking {
        ApiClient.token = null
        ApiClient.authApi.register(RegisterRequest(name, "secret1", name)).body()!!.data!!
    }

    @Test
    fun aMessageFromAnotherUserPostsItsChatsNotification() = runBlocking<Unit> {
        val ann = signUp("ann")
        val bob = signUp("bob")
        // Ann creates the chat, then the app switches to bob, the user the service runs as.
        ApiClient.token = ann.accessToken
        val chat = (ChatRepository().createDirectChat(bob.userId) as ApiResult.Success).data
        ApiClient.token = bob.accessToken
        ApiClient.userId = bob.userId
        // create and startCommand drive the service's lifecycle by hand. The loop after it reads
        // WebSocketManager's authenticated flag, so ann posts only once the socket has signed in.
        val service = Robolectric.buildService(SseFallbackService::class.java).create().startCommand(0, 1)
        withTimeout(10_000) { while (!WebSocketManager._isAuthenticated.get()) delay(50) }

        // Ann writes from elsewhere: her own request, not the app's signed-in client.
        OkHttpClient().newCall(
            Request.Builder().url("${server.baseUrl}chats/${chat.id}/messages")
                .header("Authorization", "Bearer ${ann.accessToken}")
                .post("""{"content":"are you there?"}""".toRequestBody("application/json".toMediaType()))
                .build()
        ).execute().close()

        val notifications = shadowOf(MarsApplication.appContext.getSystemService(NotificationManager::class.java))
        // A notification belongs to a chat when its content intent carries that chat's id as
        // open_chat_id; one without a content intent maps to null.
        fun chatOf(n: Notification) = n.contentIntent?.let { shadowOf(it).savedIntent.getStringExtra("open_chat_id") }
        withTimeout(10_000) { while (notifications.allNotifications.none { chatOf(it) == chat.id }) delay(50) }
        service.destroy()
    }
}
