/*
 * Drives the real MainActivity through Compose UI actions on a Robolectric runtime, with the
 * StandIn rule supplying the signed-up user and the server whose state is read at the end.
 * FakeAndroidKeyStore.install runs before each test. The test walks one path in order: sign in,
 * open the Vault tab, set a PIN in two steps and add a note. It then checks that the note reached
 * that user's vault on the server.
 */
package com.lanlaro.app.ui.screens

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.lanlaro.app.FakeAndroidKeyStore
import com.lanlaro.app.MainActivity
import com.lanlaro.app.StandIn
import com.lanlaro.stub.server.extras
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The vault tab of the main screen, from the app's start: a PIN set on the page, then a note added. */
@RunWith(RobolectricTestRunner::class)
class VaultTabTest {
    @get:Rule
    val standIn = StandIn()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun keystore() = FakeAndroidKeyStore.install()

    /**
     * Polls the semantics tree until any node shows the text, failing after 10 seconds; each step
     * waits this way so that a click never targets a node that is not composed yet.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theVaultTabSetsAPinAndKeepsANote() {
        val ann = standIn.signUp("ann")
        // The first-run coach marks over the chat list are for another test.
        standIn.coachMarksSeen(ann)
        ActivityScenario.launch(MainActivity::class.java).use {
            standIn.signIn(compose, ann)
            waitFor("Vault")
            // If several nodes show "Vault", the first one is clicked.
            compose.onAllNodesWithText("Vault").onFirst().performClick()
            waitFor("Set up PIN")
            compose.onNodeWithText("Set up PIN").performClick()
            // Too short a PIN stays on the first step.
            compose.onNode(hasSetTextAction()).performTextInput("12")
            compose.onNodeWithText("Next").performClick()
            waitFor("The PIN needs at least 4 digits")
            // The "12" typed before stays in the field, so typing "34" gives the four digits
            // "1234" that the confirmation below must match.
            compose.onNode(hasSetTextAction()).performTextInput("34")
            compose.onNodeWithText("Next").performClick()
            waitFor("Enter the PIN again")
            compose.onNode(hasSetTextAction()).performTextInput("1234")
            compose.onNodeWithText("Create").performClick()
            // "Nothing here yet" shows that the vault opened empty right after the PIN was
            // created.
            waitFor("Nothing here yet")

            compose.onNodeWithContentDescription("Add").performClick()
            waitFor("Note")
            compose.onNodeWithText("Note").performClick()
            waitFor("Title")
            compose.onNodeWithText("Title").performTextInput("door code")
            compose.onNodeWithText("Content").performTextInput("4711")
            // More than one node can show "Add", so the last of them is clicked.
            compose.onAllNodesWithText("Add").onLast().performClick()
            waitFor("door code")
        }
        // Once the activity is closed, idling the main looper for a second lets queued work finish
        // before the server state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Reads the stored item names while holding the server state's own lock; getValue throws
        // if ann has no vault at all.
        val items = synchronized(standIn.server.state) { standIn.server.state.extras.vaults.getValue(ann.id).items.values.map { it.name } }
        assertEquals(listOf("door code"), items)
    }
}
