/*
 * Checks the app against the server's premium gate in two flows. The first has bob message ann,
 * signs ann in and, once the chat list shows, sends a sticker-pack request through ApiClient
 * itself. It expects a 403 and the upgrade prompt on screen, then raises ann's tier to "plus" and
 * expects the same request to succeed as premium. The second opens Settings and visits three pages
 * from its bar, pressing back after each. Both close the scenario and then idle the main looper
 * for a simulated second.
 */
package com.lanlaro.app

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.CreateStickerPackRequest
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.createDirectChat
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The server's premium gate in the running app: a free user's paid-tier request opens the upgrade prompt. */
@RunWith(RobolectricTestRunner::class)
class PremiumPromptTest {
    @get:Rule
    val standIn = StandIn()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aFreeUsersAnimatedStickerPackShowsTheUpgradePromptAndAPaidUserGetsThePack() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        runBlocking {
            standIn.actAs(bob)
            ChatRepository().sendMessage((ChatRepository().createDirectChat(ann.id) as ApiResult.Success).data.id, "hi ann")
            // Clearing the token leaves the app without bob's session when it launches.
            ApiClient.token = null
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            standIn.signIn(compose, ann)
            // Seeing bob's message means ann is signed in, so the direct calls below run in her
            // session.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("hi ann")).fetchSemanticsNodes().isNotEmpty() }
            // Sent twice with the same arguments; only ann's tier changes between the two.
            val refused = runBlocking { ApiClient.chatApi.createStickerPack(CreateStickerPackRequest("moving_cats", "Moving cats", true)) }
            assertEquals(403, refused.code())
            // The prompt shows although the refused request came from the test rather than from
            // any screen.
            compose.waitUntil(10_000) {
                compose.onAllNodes(hasText("Animated sticker packs need a premium plan")).fetchSemanticsNodes().isNotEmpty()
            }

            standIn.server.setSubscriptionTier(ann.id, "plus")
            val made = runBlocking { ApiClient.chatApi.createStickerPack(CreateStickerPackRequest("moving_cats", "Moving cats", true)) }
            // Both checks in one assertion; a missing body or data fails it with a null error.
            assertEquals(true to true, made.isSuccessful to made.body()!!.data!!.isPremium)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun thePremiumStickerStoreAndCreditsPagesOpenFromTheSettingsBar() {
        val ann = standIn.signUp("ann")
        // The first-run coach marks over the chat list are for another test.
        standIn.coachMarksSeen(ann)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            standIn.signIn(compose, ann)
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("Settings")).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodesWithText("Settings").onFirst().performClick()
            // Each pair gives a button's content description and text that must show on the page
            // it opens.
            for ((button, page) in listOf("Premium" to "Teams", "Sticker store" to "Search sticker packs", "Credits balance" to "No transactions yet")) {
                // Seeing "Log out" confirms that back returned to Settings before the next button
                // is clicked.
                compose.waitUntil(10_000) { compose.onAllNodes(hasText("Log out")).fetchSemanticsNodes().isNotEmpty() }
                compose.onNodeWithContentDescription(button).performClick()
                compose.waitUntil(10_000) { compose.onAllNodes(hasText(page)).fetchSemanticsNodes().isNotEmpty() }
                // Runs on the activity's thread, as the dispatcher requires.
                scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
