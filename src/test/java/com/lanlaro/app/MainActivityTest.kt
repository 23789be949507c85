package com.lanlaro.app

import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.lanlaro.app.data.WebSocketManager
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.api.ServerConfig
import com.lanlaro.app.data.model.RegisterRequest
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.createDirectChat
import com.lanlaro.stub.server.StubServer
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app as a user starts it: the first-run welcome, signing in, then the chat list. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start()
        System.setProperty(ServerConfig.SERVER_URL_PROPERTY, server.baseUrl)
    }

    @After
    fun stop() {
        WebSocketManager.disconnect()
        server.stop()
        System.clearProperty(ServerConfig.SERVER_URL_PROPERTY)
    }

    @Test
    fun theWelcomeLeadsToSignInAndTheChatListShowsBobsChat() {
        runBlocking {
            ApiClient.token = null
            val ann = ApiClient.authApi.register(RegisterRequest("ann", "secret1", "Ann")).body()!!.data!!
            val bob = ApiClient.authApi.register(RegisterRequest("bob", "secret1", "Bob")).body()!!.data!!
            ApiClient.token = bob.accessToken
            val chat = (ChatRepository().createDirectChat(ann.userId) as ApiResult.Success).data
            ChatRepository().sendMessage(chat.id, "hi ann")
            ApiClient.token = null
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Start").performClick()
            compose.onNodeWithText("Username").performTextInput("ann")
            compose.onNodeWithText("Password").performTextInput("secret1")
            compose.onNode(hasText("Sign in") and hasClickAction()).performClick()
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("hi ann")).fetchSemanticsNodes().isNotEmpty() }
        }
        // The process counts as in the background only once its lifecycle's stop delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
