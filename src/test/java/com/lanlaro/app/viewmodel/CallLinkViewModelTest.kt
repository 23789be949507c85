/*
 * Covers the whole call-link flow between two users from the StandIn rule, switching the acting
 * user with actAs so that one process plays both host and guest. Ann's CallLinkViewModel creates
 * the link and later approves the request. Bob's CallLinkJoinViewModel looks the link up, passes
 * the password gate, waits as pending and is then admitted. Each step waits on the main looper
 * through awaitMain before the next one starts, because both view models update their state
 * asynchronously.
 */
package com.lanlaro.app.viewmodel

import android.os.Looper
import com.lanlaro.app.StandIn
import com.lanlaro.app.data.model.CreateCallLinkRequest
import com.lanlaro.app.ui.screens.runCallLinkLookup
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A call link with a password and approval: ann makes it, bob joins through it. */
@RunWith(RobolectricTestRunner::class)
class CallLinkViewModelTest {
    @get:Rule
    val standIn = StandIn()

    /**
     * Idles the main looper and sleeps 20 ms per pass until done holds; after 10 seconds the
     * assertion fails with the text of what.
     */
    private fun awaitMain(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aPasswordAndTheHostsApprovalLetBobIn() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        val links = CallLinkViewModel()
        val join = CallLinkJoinViewModel()

        standIn.actAs(ann)
        links.create(CreateCallLinkRequest("personal", "Standup", password = "pw", requireApproval = true))
        awaitMain("the link") { links.state.value.links.isNotEmpty() }
        val link = links.state.value.links.single()

        standIn.actAs(bob)
        // The suspending lookup runs to its end here, and awaitMain then lets the posted state
        // reach GATE.
        runBlocking { join.runCallLinkLookup(link.slug) }
        awaitMain("the gate") { join.state.value.phase == CallLinkJoinPhase.GATE }
        assertTrue(join.state.value.link!!.hasPassword)
        // A wrong password keeps Bob at the gate with passwordError set; the right one moves him
        // to PENDING, because the link was made with requireApproval.
        join.submitJoin(join.state.value, "wrong")
        awaitMain("the password error") { join.state.value.passwordError != null }
        join.submitJoin(join.state.value, "pw")
        awaitMain("pending") { join.state.value.phase == CallLinkJoinPhase.PENDING }

        standIn.actAs(ann)
        // Loading runs as Ann, the link's creator, and the single request found must be Bob's.
        links.loadRequests(link.id)
        awaitMain("bob's request") { links.state.value.requests[link.id].orEmpty().isNotEmpty() }
        val request = links.state.value.requests.getValue(link.id).single()
        assertEquals(bob.id, request.userId)
        links.approveRequest(link.id, request.id)
        // The approved request leaves Ann's list for the link.
        awaitMain("the approval") { links.state.value.requests[link.id].orEmpty().isEmpty() }

        standIn.actAs(bob)
        // After the approval, the test submits the same password again and waits for ADMITTED with
        // a room id.
        join.submitJoin(join.state.value, "pw")
        awaitMain("admitted") { join.state.value.phase == CallLinkJoinPhase.ADMITTED }
        assertNotNull(join.state.value.roomId)
    }
}
