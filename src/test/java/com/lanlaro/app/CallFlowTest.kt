/*
 * Drives the app's call screens under Robolectric while bob places, answers and ends calls
 * straight against the server, then checks both what ann's screens show and the call status held
 * in the server state. Every test runs inside signedIn, which launches MainActivity, signs ann in
 * and waits for the clickable "Calls" tab. It then starts SseFallbackService by hand and, unless
 * told not to, waits for WebSocketManager to report the feed authenticated before running the test
 * body. users() must run first so that permissions, both accounts and ann's seen coach marks exist
 * before launch.
 */
package com.lanlaro.app

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lanlaro.app.data.SseFallbackService
import com.lanlaro.app.data.WebSocketManager
import com.lanlaro.stub.server.callStore
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Calls between ann, in the app, and bob, a [RemotePeer] of the stand-in: the call is signalled
 * through the server stand-in and negotiated by the org.webrtc stand-in on both sides.
 */
@RunWith(RobolectricTestRunner::class)
class CallFlowTest {
    @get:Rule
    val standIn = StandIn()

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var ann: StandIn.User
    private lateinit var bob: RemotePeer

    @Before
    fun users() {
        // Granted before launch so the call screens find audio and camera access already given.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        ann = standIn.signUp("ann")
        // Past the first-run coach marks, which would cover the tabs.
        standIn.coachMarksSeen(ann)
        // bob gets the server's base URL and talks to it directly, never through the app's UI.
        bob = RemotePeer(standIn.server.baseUrl, standIn.signUp("bob"))
    }

    /** Turns the main looper and the composition's clock (the call screens poll with delays) until [text] shows. */
    private fun waitForText(text: String) = waitFor(text) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    private fun waitFor(what: String, done: () -> Boolean) = standIn.waitFor(compose, what, done)

    /**
     * Reads under the server state's lock; getValue throws for an unknown id, so an unrecorded
     * call fails the test rather than yielding null.
     */
    private fun status(callId: String) = synchronized(standIn.server.state) { standIn.server.state.callStore.calls.getValue(callId).status }

    private fun signedIn(block: (ActivityScenario<MainActivity>) -> Unit) = signedIn(true, block)

    /**
     * Order matters: sign in, wait for the tabs, start the feed, optionally wait for its
     * authentication, run the block, destroy the service in finally so a failing block still stops
     * it, then idle the looper once the scenario has closed.
     */
    private fun signedIn(liveFeed: Boolean, block: (ActivityScenario<MainActivity>) -> Unit) {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            standIn.signIn(compose, ann)
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("Calls") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
            // The live feed: on a device the app starts this service after sign-in; Robolectric
            // runs a started service only when asked.
            val feed = Robolectric.buildService(SseFallbackService::class.java).create().startCommand(0, 1)
            // Only aGroupCallIsJoinedByTwo passes false and skips this wait.
            if (liveFeed) waitFor("the live feed's sign-in") { WebSocketManager._isAuthenticated.get() }
            try {
                block(scenario)
            } finally {
                feed.destroy()
            }
        }
        // Lets delayed main-looper work left by the closing activity run, such as the lifecycle's
        // stop delay described in MainActivityTest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun anIncomingVoiceCallIsAnsweredAndConnects() = signedIn {
        val callId = bob.callVoice(ann)
        waitForText("Accept")
        compose.onNodeWithText("Accept").performClick()
        bob.takeAnswer()
        // waitForText matches substrings, so any text containing "0:0", such as an elapsed 0:03,
        // satisfies it.
        waitForText("0:0")
        assertEquals("active", status(callId))
        // Both ends show the same verification words, taken from the call's two fingerprints (read
        // two seconds after connecting).
        compose.mainClock.advanceTimeBy(2_500)
        // A null list from bob fails here; the words must appear joined by single spaces as one
        // piece of text on ann's screen.
        waitForText(bob.verificationWords()!!.joinToString(" "))
        compose.onNodeWithText("End call").performClick()
        // Ending from ann's side must reach bob as a call_ended event whose status is "ended".
        assertEquals("ended", bob.awaitEvent("call_ended")["status"].asString)
    }

    @Test
    fun declineEndsTheCallForTheCaller() = signedIn {
        val callId = bob.callVoice(ann)
        waitForText("Decline")
        compose.onNodeWithText("Decline").performClick()
        assertEquals("declined", bob.awaitEvent("call_ended")["status"].asString)
        // Checked after bob's event arrived, so the server has already recorded the decline.
        assertEquals("declined", status(callId))
    }

    @Test
    fun anIncomingVideoCallIsAnswered() = signedIn {
        // The second argument makes bob's call a video call.
        val callId = bob.callVoice(ann, "video")
        waitForText("Accept")
        compose.onNode(hasContentDescription("Accept")).performClick()
        bob.takeAnswer()
        // Polls the server state rather than the screen, since this test only needs the answer
        // recorded.
        waitFor("the answered call") { status(callId) == "active" }
    }

    @Test
    fun theCallHistoryShowsTheCallAndCallsBack() = signedIn {
        bob.callVoice(ann)
        waitForText("Decline")
        compose.onNodeWithText("Decline").performClick()
        bob.awaitEvent("call_ended")
        // After the decline, ann waits for the chat list before opening the Calls tab, then taps
        // the first history entry's call button.
        waitFor("the chat list") { compose.onAllNodes(hasText("Calls") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("Calls") and hasClickAction()).performClick()
        waitFor("the call in the history") { compose.onAllNodes(hasContentDescription("Call")).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasContentDescription("Call"))[0].performClick()
        // The call back counts once the server holds any call whose caller is ann.
        waitFor("ann's call to bob") { synchronized(standIn.server.state) { standIn.server.state.callStore.calls.values.any { it.callerId == ann.id } } }
    }

    @Test
    fun theRingingScreenClosesWhenTheCallerHangsUp() = signedIn {
        val callId = bob.callVoice(ann)
        waitForText("Decline")
        // bob hangs up while ann's phone still rings; the screen must close with no input from
        // ann.
        bob.end(callId)
        waitFor("the ringing screen to close") { compose.onAllNodes(hasText("Decline")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun aGroupCallIsJoinedByTwo() = signedIn(false) { scenario ->
        val chatId = bob.data("POST", "chats", mapOf("type" to "direct", "member_ids" to listOf(ann.id)))["id"].asString
        val roomId = bob.data("POST", "calls/room", mapOf("chat_id" to chatId, "type" to "voice"))["room_id"].asString
        // The route that MainActivity's call_test_route extra hands on.
        scenario.onActivity { it.pendingCallRoute = "group_call/$chatId?type=voice&name=Team" }
        waitForText("In the call")
        val room = bob.data("GET", "calls/room/$roomId")
        assertEquals(2, room["participants"].asJsonArray.size())
        compose.onNodeWithText("End call").performClick()
        // ann leaving must drop the room from two participants to one, polled for up to ten
        // seconds.
        compose.waitUntil(10_000) { bob.data("GET", "calls/room/$roomId")["participants"].asJsonArray.size() == 1 }
    }
}
