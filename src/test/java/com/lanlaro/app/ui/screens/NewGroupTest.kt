/*
 * Launches MainActivity and creates a group through the UI: new message, Create group, pick two
 * contacts, Next, name it, Create. The owner's contacts are added over the API before launch, and
 * the token is then cleared so that the app signs in on its own. The result is read from the
 * StandIn server's state: exactly one group, whose chat holds all three users, with the creator as
 * owner.
 */
package com.lanlaro.app.ui.screens

import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.lanlaro.app.MainActivity
import com.lanlaro.app.StandIn
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.AddContactRequest
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Creating a group from the app's start: chat list, new message, create group, members, details. */
@RunWith(RobolectricTestRunner::class)
class NewGroupTest {
    @get:Rule
    val standIn = StandIn()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun createAGroupWithTwoMembers() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        val cat = standIn.signUp("cat")
        // The contacts must exist on the server before the member picker loads them.
        runBlocking {
            standIn.actAs(ann)
            listOf(bob, cat).forEach { ApiClient.chatApi.addContact(AddContactRequest(it.id)) }
            // Clearing the token leaves the app's own sign-in to set one.
            ApiClient.token = null
        }
        // The first-run coach marks would cover the chat list.
        standIn.coachMarksSeen(ann)
        ActivityScenario.launch(MainActivity::class.java).use {
            standIn.signIn(compose, ann)
            compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("New message")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(hasContentDescription("New message")).performClick()
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("Create group")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Create group").performClick()
            // The last contact's name appearing means the member list has loaded.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("cat")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("bob").performClick()
            compose.onNodeWithText("cat").performClick()
            compose.onNodeWithText("Next").performClick()
            // The name field is matched by its label together with a text-input action, so the
            // label text alone does not match.
            compose.onNode(hasSetTextAction() and hasText("Group name")).performTextInput("Trip")
            compose.onNode(hasText("Create") and hasClickAction()).performClick()
            // The activity closes only after the server records the group, so the assertions below
            // read finished state.
            compose.waitUntil(10_000) { standIn.server.state.groups.values.any { it.name == "Trip" } }
        }
        // single() also checks that only one group was created.
        val group = standIn.server.state.groups.values.single()
        assertEquals(setOf(ann.id, bob.id, cat.id), standIn.server.state.chats[group.chatId]!!.members.keys)
        assertEquals("owner", group.role(ann.id))
        // Runs a second of pending main-looper work left after the activity closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
