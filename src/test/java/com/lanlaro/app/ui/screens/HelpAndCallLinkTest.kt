/*
 * Exercises two routes under Robolectric: on the help route, an answer stays hidden until its
 * question is clicked, and on the call-links route, Copy link puts the link's full URL on the
 * system clipboard. StandIn signs a user in before any content is set. The call-link test creates
 * its link through CallLinkViewModel and waits for it first, so the route has exactly one link to
 * show and the expected slug is known.
 */
package com.lanlaro.app.ui.screens

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.lanlaro.app.StandIn
import com.lanlaro.app.data.model.CreateCallLinkRequest
import com.lanlaro.app.ui.navigation.routes.callRoutes
import com.lanlaro.app.ui.navigation.routes.settingsRoutes
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.CallLinkViewModel
import com.lanlaro.app.viewmodel.ChatViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The help page's questions (route "help") and copying a call link (route "call_links"). */
@RunWith(RobolectricTestRunner::class)
class HelpAndCallLinkTest {
    @get:Rule
    val standIn = StandIn()

    @get:Rule
    val compose = createComposeRule()

    /**
     * Polls the semantics tree for up to ten seconds until some node's text contains [text];
     * substring matching lets a phrase inside a longer answer count.
     */
    private fun await(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aQuestionOpensToItsAnswer() {
        standIn.actAs(standIn.signUp("ann"))
        compose.setContent {
            val nav = rememberNavController()
            NavHost(nav, startDestination = "help") {
                // The values after the two view models only fill settingsRoutes' positional
                // parameters; this test reaches nothing but the help route.
                settingsRoutes(nav, AuthViewModel(), ChatViewModel(), 0, {}, 0, {}, 16f, {}, 16f, {}, 0, {}, null, {}, "en", {})
            }
        }
        await("Who can read my messages?")
        // No node may hold the answer before the click, so the wait below shows that the click
        // revealed it.
        assertEquals(0, compose.onAllNodes(hasText("only you and the other person", substring = true)).fetchSemanticsNodes().size)
        compose.onNodeWithText("Who can read my messages?").performClick()
        await("only you and the other person")
    }

    @Test
    fun aCallLinkIsCopied() {
        standIn.actAs(standIn.signUp("ann"))
        val links = CallLinkViewModel()
        links.create(CreateCallLinkRequest("personal", "Standup"))
        // Each pass runs the main looper's queued tasks and sleeps 20 ms, ending once the state
        // lists a link or ten seconds pass.
        val end = System.currentTimeMillis() + 10_000
        while (links.state.value.links.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // single() fails if there are zero links or more than one, so the slug checked below is
        // the one just created.
        val slug = links.state.value.links.single().slug
        compose.setContent {
            val nav = rememberNavController()
            NavHost(nav, startDestination = "call_links") { callRoutes(nav) }
        }
        await("Copy link")
        compose.onNodeWithText("Copy link").performClick()
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // primaryClip!! fails if nothing was copied; the text must be exactly the base URL
        // followed by the created slug.
        assertEquals("https://chat.example/call/$slug", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
