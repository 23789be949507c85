package com.lanlaro.app

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.lanlaro.app.data.WebSocketManager
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.api.ServerConfig
import com.lanlaro.app.data.model.RegisterRequest
import com.lanlaro.stub.server.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.time.Duration

/** The tests' shared setup: the server stand-in on a free localhost port, the app pointed at it. */
class StandIn : ExternalResource() {
    lateinit var server: StubServer

    class User(val id: String, val token: String, val name: String)

    override fun before() {
        server = StubServer.start()
        System.setProperty(ServerConfig.SERVER_URL_PROPERTY, server.baseUrl)
    }

    override fun after() {
        WebSocketManager.disconnect()
        server.stop()
        System.clearProperty(ServerConfig.SERVER_URL_PROPERTY)
    }

    /** Registers [name] (password "secret1") on the stand-in and leaves the app signed out. */
    fun signUp(name: String): User = runBlocking {
        ApiClient.token = null
        val data = ApiClient.authApi.register(RegisterRequest(name, "secret1", name)).body()!!.data!!
        User(data.userId, data.accessToken, name)
    }

    /** Makes the app's API calls as [user]. */
    fun actAs(user: User) {
        ApiClient.token = user.token
        ApiClient.userId = user.id
    }

    /** Marks [user]'s first-run coach marks over the chat list as seen, as after the first visit. */
    fun coachMarksSeen(user: User) {
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("mars_talk", Context.MODE_PRIVATE)
            .edit().putBoolean("mars_coach_done_${user.id}", true).commit()
    }

    /** Waits for [done] while turning the main looper and the composition's clock, which the screens' delays wait on. */
    fun waitFor(compose: ComposeTestRule, what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            compose.mainClock.advanceTimeBy(250)
            Thread.sleep(20)
        }
    }

    /** In a launched MainActivity: the first-run welcome, then signing in as [user] through the login screen. */
    fun signIn(compose: ComposeTestRule, user: User) {
        compose.onNodeWithText("Start").performClick()
        compose.onNodeWithText("Username").performTextInput(user.name)
        compose.onNodeWithText("Password").performTextInput("secret1")
        compose.onNode(hasText("Sign in") and hasClickAction()).performClick()
    }
}
