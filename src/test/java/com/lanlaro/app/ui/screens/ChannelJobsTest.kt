/*
 * Covers channel features end to end. Some tests tap through MainActivity, and others call
 * ChatViewModel's channelDelegate or ChatRepository directly. Setup requests run under whichever
 * user standIn.actAs last selected. UI tests wait on the compose tree and on standIn's server
 * state, reading that state inside synchronized(state). View models come from one ViewModelStore
 * that is cleared after each test. awaitMain polls with the main looper idled on each pass, since
 * the delegate's state only moves once its main-thread work runs.
 */
package com.lanlaro.app.ui.screens

import android.os.Looper
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ActivityScenario
import com.lanlaro.app.MainActivity
import com.lanlaro.app.StandIn
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.createChannel
import com.lanlaro.app.data.repository.createDirectChat
import com.lanlaro.app.data.repository.generateInviteLink
import com.lanlaro.app.data.repository.subscribeToChannel
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.stub.server.channels
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The channel jobs: create from the chat list's menu, post, subscribe, roles and comments. */
@RunWith(RobolectricTestRunner::class)
class ChannelJobsTest {
    /**
     * Holds the users, the server state and the acting session that setup requests use.
     */
    @get:Rule
    val standIn = StandIn()

    /**
     * Empty rule: each UI test launches MainActivity itself through ActivityScenario, and the rule
     * attaches to it.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Owns the view models that the delegate tests create, so clear() can end them.
     */
    private val store = ViewModelStore()

    @After
    fun clear() {
        // Clearing the store calls onCleared on every view model it holds, which stops their work
        // before the next test.
        store.clear()
        // As in MainActivityTest: the process counts as in the background once its stop delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Polls done for up to 10 s and fails with "timed out waiting for" plus what. Each pass runs
     * the main looper's queued tasks, then sleeps 20 ms so replies from other threads can arrive.
     */
    private fun awaitMain(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Signs [user] in from the app's start, past the first-run coach marks, to the chat list's menu. */
    private fun openChatListMenu(user: StandIn.User) {
        // Marks the coach marks as seen before sign-in, so they never cover the menu.
        standIn.coachMarksSeen(user)
        standIn.signIn(compose, user)
        // The "More" icon only appears once the chat list is on screen.
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("More")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasContentDescription("More")).performClick()
    }

    /** Ann's public channel "Ann News" with Bob subscribed; its id. */
    private fun annsChannelWithBob(ann: StandIn.User, bob: StandIn.User): String = runBlocking {
        standIn.actAs(ann)
        // A failed creation gives an ApiResult.Error, and the cast then throws, failing the test
        // at setup.
        val id = (ChatRepository().createChannel("Ann News", "", "ann_news", true, "") as ApiResult.Success).data.channelId
        standIn.actAs(bob)
        // The result is not checked; later waits on two subscribers catch a failed subscription.
        ChatRepository().subscribeToChannel(id)
        // The block ends with Bob as the acting user, and aSubscribersPostIsRefused relies on that
        // for its send.
        id
    }

    @Test
    fun aChannelMadeFromTheChatListMenuOpensAndTakesItsOwnersPost() {
        val ann = standIn.signUp("ann")
        // use closes the scenario when the block ends, even if a wait fails.
        ActivityScenario.launch(MainActivity::class.java).use {
            openChatListMenu(ann)
            compose.onNodeWithText("New Channel").performClick()
            compose.onNodeWithText("Channel name").performTextInput("Ann News")
            compose.onNodeWithText("link").performTextInput("ann_news")
            // Matches only the clickable "Create", so other nodes with that text are skipped.
            compose.onNode(hasText("Create") and hasClickAction()).performClick()
            val state = standIn.server.state
            // The server must hold the new channel before its id can be read.
            compose.waitUntil(10_000) { synchronized(state) { state.channels.values.any { it.username == "ann_news" } } }
            // This test creates only one channel, so the first entry is that channel.
            val id = synchronized(state) { state.channels.entries.first().key }
            // The channel opens with the owner's composer (the chat's composer shows for a moment
            // before the chat is known to be a channel).
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("subscriber", substring = true)).fetchSemanticsNodes().isNotEmpty() }
            // The owner's composer field, which the UI shows once the chat is known to be a
            // channel.
            compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(hasSetTextAction()).performTextInput("first post")
            compose.onNodeWithContentDescription("Send").performClick()
            // The channel's posts live in state.chats under the same id as its entry in
            // state.channels.
            compose.waitUntil(10_000) { synchronized(state) { state.chats.getValue(id).messages.any { it.content == "first post" } } }
        }
    }

    @Test
    fun aSubscribersPostIsRefused() {
        val bob = standIn.signUp("bob")
        val id = annsChannelWithBob(standIn.signUp("ann"), bob)
        // Sent as Bob, who is still acting after annsChannelWithBob.
        val sent = runBlocking { ChatRepository().sendMessage(id, "my post") }
        // The server refuses a post from a plain subscriber with 403; any other result fails the
        // cast or the check.
        assertEquals(403, (sent as ApiResult.Error).code)
    }

    @Test
    fun thePromotedSubscriberPosts() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        val id = annsChannelWithBob(ann, bob)
        standIn.actAs(ann)
        // NewInstanceFactory builds ChatViewModel through its no-argument constructor; keeping it
        // in store lets clear() end it.
        val vm = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[ChatViewModel::class.java]
        // Subscribers are known only after this load; two means Ann, the owner, and Bob.
        vm.channelDelegate.loadChannelDetails(id)
        awaitMain("the subscribers") { vm.channelDelegate.channelState.value.subscribers.size == 2 }
        vm.channelDelegate.promoteChannelSubscriber(id, bob.id)
        // Waits until the reloaded list shows Bob with the "admin" role.
        awaitMain("bob's admin role") { vm.channelDelegate.channelState.value.subscribers.any { it.userId == bob.id && it.role == "admin" } }
        standIn.actAs(bob)
        // The same kind of send that got 403 in aSubscribersPostIsRefused must now succeed.
        assertTrue(runBlocking { ChatRepository().sendMessage(id, "bob's post") } is ApiResult.Success)
    }

    @Test
    fun theOwnerAddsASubscriberAndMakesAnInviteLinkThatASubscriberCannot() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        val carl = standIn.signUp("carl")
        val id = annsChannelWithBob(ann, bob)
        standIn.actAs(ann)
        val vm = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[ChatViewModel::class.java]
        vm.channelDelegate.loadChannelDetails(id)
        awaitMain("the subscribers") { vm.channelDelegate.channelState.value.subscribers.size == 2 }
        // Runs under Ann's session, as the channel's owner.
        vm.channelDelegate.addChannelSubscriber(id, carl.id)
        awaitMain("carl subscribed") { vm.channelDelegate.channelState.value.subscribers.any { it.userId == carl.id } }
        vm.channelDelegate.generateChannelInviteLink(id)
        // A link appears only after the server answers, and it must contain "/join/".
        awaitMain("the invite link") { vm.channelDelegate.channelState.value.inviteLink?.contains("/join/") == true }
        standIn.actAs(bob)
        // Bob is a subscriber without rights, so his own request for a link gets 403.
        assertEquals(403, (runBlocking { ChatRepository().generateInviteLink(id) } as ApiResult.Error).code)
    }

    @Test
    fun aSubscriberCommentsThroughThePostsButton() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        val id = annsChannelWithBob(ann, bob)
        standIn.actAs(ann)
        // Ann's post gives Bob something to comment on.
        runBlocking { ChatRepository().sendMessage(id, "first post") }
        // Drops the token left by actAs, so the launched app starts without a session and Bob
        // signs in through the UI.
        ApiClient.token = null
        ActivityScenario.launch(MainActivity::class.java).use {
            standIn.coachMarksSeen(bob)
            standIn.signIn(compose, bob)
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("Ann News")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Ann News").performClick()
            // The post's comments button reads 0, since nobody has commented yet.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("💬 0")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("💬 0").performClick()
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("Write a comment…")).fetchSemanticsNodes().isNotEmpty() }
            // Both conditions are needed, because the field's hint text alone could match other
            // nodes.
            compose.onNode(hasSetTextAction() and hasText("Write a comment…")).performTextInput("nice post")
            // The sheet's send button, beside its field.
            compose.onNode(hasClickAction() and !hasSetTextAction() and !hasContentDescription("Close") and hasAnySibling(hasText("nice post"))).performClick()
            val state = standIn.server.state
            // Comments are stored per post in lists, so they are flattened to search across every
            // post for Bob's comment.
            compose.waitUntil(10_000) { synchronized(state) { state.channels.getValue(id).comments.values.flatten().any { it.content == "nice post" && it.userId == bob.id } } }
            // Excluding the field means the comment is shown in the sheet, not just typed in it.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("nice post") and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test
    fun bobFindsAnnsChannelOnTheDiscoverPageAndJoins() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        // Ann's channel alone; Bob is not subscribed, so he has to find it.
        val id = runBlocking {
            standIn.actAs(ann)
            (ChatRepository().createChannel("Ann News", "", "ann_news", true, "") as ApiResult.Success).data.channelId
        }
        // Clears Ann's token so Bob's sign-in in the app starts from no session.
        ApiClient.token = null
        ActivityScenario.launch(MainActivity::class.java).use {
            openChatListMenu(bob)
            compose.onNodeWithText("Global search").performClick()
            // The Explore tab lists channels Bob can join.
            compose.onNode(hasContentDescription("Explore")).performClick()
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("Ann News")).fetchSemanticsNodes().isNotEmpty() }
            // The first clickable "Join"; Ann's is the only channel created here.
            compose.onAllNodes(hasText("Join") and hasClickAction())[0].performClick()
            val state = standIn.server.state
            // Joining adds Bob to the members of the channel's chat.
            compose.waitUntil(10_000) { synchronized(state) { bob.id in state.chats.getValue(id).members } }
        }
    }

    @Test
    fun theGlobalSearchFindsAMessageAndOpensItsChat() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        runBlocking {
            standIn.actAs(bob)
            val chat = (ChatRepository().createDirectChat(ann.id) as ApiResult.Success).data
            // The message Ann's search must find; she takes no part in sending it.
            ChatRepository().sendMessage(chat.id, "meet at noon")
            ApiClient.token = null
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            openChatListMenu(ann)
            compose.onNodeWithText("Global search").performClick()
            compose.onNode(hasText("Search")).performTextInput("noon")
            // The results header counts one message match for "noon".
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("Messages (1)")).fetchSemanticsNodes().isNotEmpty() }
            // Clicking the clickable result row, not the header or the search field.
            compose.onNode(hasText("meet at noon") and hasClickAction()).performClick()
            // The search (its field holds "noon") gives way to the chat.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("noon")).fetchSemanticsNodes().isEmpty() }
        }
    }

    @Test
    fun aRecentSearchCalledHeaderShowsUnderRecent() {
        // No chats or messages exist, so any query finds nothing.
        val ann = standIn.signUp("ann")
        ActivityScenario.launch(MainActivity::class.java).use {
            openChatListMenu(ann)
            compose.onNodeWithText("Global search").performClick()
            // "header" matches nothing, which brings up "Nothing found" and still records the
            // query.
            compose.onNode(hasSetTextAction()).performTextInput("header")
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("Nothing found")).fetchSemanticsNodes().isNotEmpty() }
            // An empty field shows the recent searches instead of results.
            compose.onNode(hasSetTextAction()).performTextClearance()
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("RECENT")).fetchSemanticsNodes().isNotEmpty() }
            // The recorded query is listed as text under RECENT.
            compose.onNodeWithText("header").assertExists()
        }
    }
}
