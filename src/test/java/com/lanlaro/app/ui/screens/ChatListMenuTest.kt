/*
 * Covers the chat list's long-press menu for one direct chat from Bob to Ann, opened through
 * MainActivity. Ann mutes the chat for an hour, then archives it. Each step waits for the change
 * on Ann's membership record in the server state and, for archiving, for the "Archived chats (1)"
 * row.
 */
package com.lanlaro.app.ui.screens

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import com.lanlaro.app.MainActivity
import com.lanlaro.app.StandIn
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.createDirectChat
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The chat list's long-press menu: mute for a while, and archive into the archived section. */
@RunWith(RobolectricTestRunner::class)
class ChatListMenuTest {
    @get:Rule
    val standIn = StandIn()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun muteForAnHourThenArchiveIntoTheArchivedSection() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        // Bob opens the chat and posts, so Ann's list shows it with "hi ann" as its preview.
        val chatId = runBlocking {
            standIn.actAs(bob)
            val chat = (ChatRepository().createDirectChat(ann.id) as ApiResult.Success).data
            ChatRepository().sendMessage(chat.id, "hi ann")
            // Clears Bob's token so the app starts signed out.
            ApiClient.token = null
            chat.id
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            standIn.signIn(compose, ann)
            // The first-entry coach marks cover the list until skipped.
            compose.waitUntil(20_000) { compose.onAllNodes(hasText("Skip")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Skip").performClick()
            compose.waitUntil(20_000) { compose.onAllNodes(hasText("hi ann")).fetchSemanticsNodes().isNotEmpty() }
            // Ann's membership record in the chat; the waits below read its fields as the server
            // updates them.
            val member = standIn.server.state.chats.getValue(chatId).members.getValue(ann.id)

            compose.onNodeWithText("hi ann").performTouchInput { longClick() }
            compose.onNodeWithText("Mute").performClick()
            compose.onNodeWithText("1 hour").performClick()
            // Any positive muteUntil counts; the test does not check the hour's length.
            compose.waitUntil(20_000) { member.muteUntil.let { it != null && it > 0 } }

            compose.onNodeWithText("hi ann").performTouchInput { longClick() }
            // The long press is made again because the menu closed after muting.
            compose.onNodeWithText("Archive").performClick()
            compose.waitUntil(20_000) { member.archived }
            // The archived chat moves into a section whose label counts it as 1.
            compose.waitUntil(20_000) { compose.onAllNodes(hasText("Archived chats (1)")).fetchSemanticsNodes().isNotEmpty() }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
