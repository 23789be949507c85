/*
 * Drives the "security_verification/{chatId}" destination of settingsRoutes inside its own
 * NavHost, with real AuthViewModel and ChatViewModel instances. Bob first reads his safety-number
 * rows for Ann from his own session. Ann then opens a direct chat with him, and her screen must
 * show the same first row. Tapping "Mark as verified" must change both the on-screen label and the
 * server's isVerified flag. The actAs calls switch the acting user, so their order decides whose
 * view each request returns.
 */
package com.lanlaro.app.ui.navigation.routes

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.lanlaro.app.StandIn
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.createDirectChat
import com.lanlaro.app.data.repository.getFingerprint
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.ChatViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Route "security_verification/{chatId}" of settingsRoutes, with the real view models. */
@RunWith(RobolectricTestRunner::class)
class SecurityVerificationRouteTest {
    /**
     * Provides the users, the server and the acting session that the repository calls run under.
     */
    @get:Rule
    val standIn = StandIn()

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun aContactsSafetyNumberIsShownTheSameOnBothSidesAndMarkedVerified() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        standIn.actAs(bob)
        // Bob's view of Ann's fingerprint; the screen has to match his rows, which proves both
        // sides derive the same number.
        val bobsRows = runBlocking { (ChatRepository().getFingerprint(ann.id) as ApiResult.Success).data.rows }
        standIn.actAs(ann)
        // Runs as Ann, who stays the acting user, so the chat and the later verification both
        // belong to her.
        val chat = runBlocking { (ChatRepository().createDirectChat(bob.id) as ApiResult.Success).data }
        val chatViewModel = ChatViewModel()
        compose.setContent {
            val nav = rememberNavController()
            NavHost(nav, startDestination = "security_verification/${chat.id}") {
                // Only the start destination matters here; the remaining arguments are fixed
                // values and empty callbacks.
                settingsRoutes(nav, AuthViewModel(), chatViewModel, 0, {}, 0, {}, 16f, {}, 16f, {}, 0, {}, null, {}, "en", {})
            }
        }
        // Ann sees the rows that Bob sees for her.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(bobsRows.first())).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Mark as verified").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Verified")).fetchSemanticsNodes().isNotEmpty() }
        // Reads the flag straight from the API under Ann's session, bypassing the screen's own
        // state.
        val check = runBlocking { com.lanlaro.app.data.api.ApiClient.chatApi.getFingerprint(bob.id).body()!!.data!! }
        assertEquals(true, check.isVerified)
        // Runs the main looper's pending tasks before the rules tear down.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
