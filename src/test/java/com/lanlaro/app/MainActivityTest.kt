package com.lanlaro.app

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.createDirectChat
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app as a user starts it: the first-run welcome, signing in, then the chat list. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val standIn = StandIn()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theWelcomeLeadsToSignInAndTheChatListShowsBobsChat() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        runBlocking {
            standIn.actAs(bob)
            val chat = (ChatRepository().createDirectChat(ann.id) as ApiResult.Success).data
            ChatRepository().sendMessage(chat.id, "hi ann")
            ApiClient.token = null
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            standIn.signIn(compose, ann)
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("hi ann")).fetchSemanticsNodes().isNotEmpty() }
        }
        // The process counts as in the background only once its lifecycle's stop delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
