/*
 * Runs the app's group screens (group info, topics and join by link) in Robolectric Compose tests,
 * and checks each UI action against the server state that StandIn holds. Each test first builds
 * the same group with hikers and then opens one route with show. It then clicks through the screen
 * and polls with waitUntil until the group, chat members or topics change on the server. Some
 * tests then switch users with actAs and call ApiClient directly to check status codes. Rules with
 * a lower order wrap those with a higher one, so StandIn encloses both other rules and the compose
 * rule tears down before backgroundAfter runs.
 */
package com.lanlaro.app.ui.screens

import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.CompositionLocalProvider
import androidx.core.app.ActivityOptionsCompat
import androidx.test.core.app.ApplicationProvider
import androidx.compose.material3.Text
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.lanlaro.app.StandIn
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.AddBannedWordRequest
import com.lanlaro.app.data.model.AddContactRequest
import com.lanlaro.app.data.model.AddMemberRequest
import com.lanlaro.app.data.model.ChangeMemberRoleRequest
import com.lanlaro.app.data.model.CreateChatRequest
import com.lanlaro.app.data.model.CreateTopicRequest
import com.lanlaro.app.data.model.ForwardMessageRequest
import com.lanlaro.app.data.model.GroupSettingsRequest
import com.lanlaro.app.data.model.SendMessageRequest
import com.lanlaro.app.ui.navigation.routes.groupRoutes
import com.lanlaro.app.ui.navigation.routes.pickedFile
import com.lanlaro.app.viewmodel.ChatViewModel
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner

/** Group info, topics and join by link through their routes' screens, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class GroupsTest {
    /**
     * Outermost rule: its setup runs before the other two rules and its teardown after them, so
     * the server state outlives the screen in every test.
     */
    @get:Rule(order = 0)
    val standIn = StandIn()

    /** After the screen's activity has closed: the process lifecycle reaches its stop, so later tests see the app in the background. */
    @get:Rule(order = 1)
    val backgroundAfter = object : ExternalResource() {
        // Runs after the compose rule has finished, because order 1 wraps order 2.
        override fun after() {
            // Advances the paused main looper's clock by one second and runs every task that falls
            // due in that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
    }

    /**
     * Innermost rule, so the composition and its activity exist only inside the other two rules.
     */
    @get:Rule(order = 2)
    val compose = createComposeRule()

    /**
     * Set only by hikers; reading any of these users before hikers runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ann: StandIn.User
    private lateinit var bob: StandIn.User
    private lateinit var cat: StandIn.User
    /**
     * A getter rather than a stored value, so each waitUntil lambda reads the server's current map
     * instead of a snapshot.
     */
    private val groups get() = standIn.server.state.groups
    /**
     * A missing chat yields an empty set, so a "not in members" check also passes when the chat
     * itself is gone.
     */
    private fun members(chatId: String) = standIn.server.state.chats[chatId]?.members?.keys ?: emptySet<String>()

    /** Ann's group "Hikers" with Bob and Cat; the app then acts as [who]. */
    private fun hikers(who: (GroupsTest) -> StandIn.User = { it.ann }): String {
        // Each test signs up all three users afresh; later tests sign up dan the same way when
        // they need an outsider.
        ann = standIn.signUp("ann")
        bob = standIn.signUp("bob")
        cat = standIn.signUp("cat")
        // The group is created as ann, so she becomes its owner. The transfer test relies on this
        // when it expects her to end up as admin.
        standIn.actAs(ann)
        val chatId = runBlocking {
            // The !! chain throws at once if the create call fails, so a test stops before opening
            // any screen.
            ApiClient.chatApi.createChat(CreateChatRequest("group", listOf(bob.id, cat.id), "Hikers")).body()!!.data!!.id
        }
        // who receives the test instance because the users exist only after the sign-ups above;
        // the default keeps ann acting.
        standIn.actAs(who(this))
        return chatId
    }

    /** The group routes of the graph, opened at [start]; a launched picker answers [picked]. */
    private fun show(start: String, picked: Uri? = null) = compose.setContent {
        // Replaces the activity's result registry for everything composed inside, so no real
        // picker is ever started.
        val owner = object : ActivityResultRegistryOwner {
            override val activityResultRegistry = object : ActivityResultRegistry() {
                override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                    // Answers every launch at once with picked, whatever the contract, and that
                    // value reaches the launcher's callback as its output; when picked is null the
                    // callback gets null.
                    dispatchResult(requestCode, picked)
                }
            }
        }
        CompositionLocalProvider(LocalActivityResultRegistryOwner provides owner) {
            val nav = rememberNavController()
            // Obtained outside the NavHost, so every group route shares this one ChatViewModel
            // rather than getting one per destination.
            val vm: ChatViewModel = viewModel()
            NavHost(nav, startDestination = start) {
                groupRoutes(nav, vm)
                // Plain text destinations, so navigation from group routes to a chat or the chat
                // list shows text that a test can wait for; joinByLinkOpensTheGroup waits for
                // "chat".
                composable("chat/{chatId}") { Text("chat") }
                composable("main_chat_list") { Text("chats") }
            }
        }
    }

    /**
     * Polls for up to ten seconds until some node contains text as a substring; if none appears in
     * time, waitUntil throws and the test fails.
     */
    private fun await(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /** Scrolls the screen's list to [text], waiting for it to load. */
    private fun scrollTo(text: String, substring: Boolean = false) = compose.waitUntil(10_000) {
        // runCatching turns a missing list or an absent row into a retry until the timeout. Only
        // the first scrollable node in the tree is scrolled, and by default the text must match
        // exactly.
        runCatching { compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(text, substring)) }.isSuccess
    }

    /** Scrolls to the switch row [label] and flips it. */
    private fun flip(label: String) {
        scrollTo(label)
        // Needs both the text and a click action, so a plain label with the same text is not
        // chosen; onNode fails if more than one node matches.
        compose.onNode(hasText(label) and hasClickAction()).performClick()
    }

    private fun memberMenu(name: String, item: String) {
        scrollTo("@$name")
        compose.onNode(hasContentDescription(name) and hasClickAction()).performClick()
        compose.onNodeWithText(item).performClick()
    }

    @Test
    fun theOwnerPromotesAndDemotesAMember() {
        val chatId = hikers()
        show("group_info/$chatId")
        memberMenu("bob", "Make admin")
        // The role is read from the server's group state, not from the screen.
        compose.waitUntil(10_000) { groups[chatId]!!.role(bob.id) == "admin" }
        memberMenu("bob", "Remove admin rights")
        compose.waitUntil(10_000) { groups[chatId]!!.role(bob.id) == "member" }
    }

    @Test
    fun theOwnerBansWithAReasonAndUnbans() {
        val chatId = hikers()
        show("group_info/$chatId")
        memberMenu("cat", "Ban and remove")
        // The reason field is the last text field in the tree, so onLast reaches it rather than
        // any earlier field on the screen.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("spam")
        // The menu item and the confirming button share this text; the last clickable match is
        // pressed.
        compose.onAllNodes(hasText("Ban and remove") and hasClickAction()).onLast().performClick()
        // Both conditions must hold: the ban keeps the reason "spam", and cat is gone from the
        // members.
        compose.waitUntil(10_000) { groups[chatId]!!.bans[cat.id]?.reason == "spam" && cat.id !in members(chatId) }
        scrollTo("Reason: spam")
        // Clicks the first clickable "Unban", then the last one; the test passes only once the ban
        // list is empty.
        compose.onAllNodes(hasText("Unban") and hasClickAction()).onFirst().performClick()
        compose.onAllNodes(hasText("Unban") and hasClickAction()).onLast().performClick()
        compose.waitUntil(10_000) { groups[chatId]!!.bans.isEmpty() }
    }

    @Test
    fun theOwnerAddsAContact() {
        val chatId = hikers()
        val dan = standIn.signUp("dan")
        standIn.actAs(ann)
        // ann adds dan as a contact before the screen opens, so he can appear in the add-members
        // list.
        runBlocking { ApiClient.chatApi.addContact(AddContactRequest(dan.id)) }
        show("group_info/$chatId")
        scrollTo("Add members")
        compose.onNodeWithText("Add members").performClick()
        // Waits for "@dan" so the contact list has loaded before dan's row is clicked.
        await("@dan")
        compose.onNode(hasText("dan") and hasClickAction()).performClick()
        compose.waitUntil(10_000) { dan.id in members(chatId) }
    }

    @Test
    fun theOwnerRemovesAMember() {
        val chatId = hikers()
        show("group_info/$chatId")
        memberMenu("cat", "Remove")
        // The last clickable "Remove" is the confirming button; the earlier click only chose the
        // menu item.
        compose.onAllNodes(hasText("Remove") and hasClickAction()).onLast().performClick()
        compose.waitUntil(10_000) { cat.id !in members(chatId) }
    }

    @Test
    fun theOwnerHandsTheGroupOn() {
        val chatId = hikers()
        show("group_info/$chatId")
        memberMenu("bob", "Transfer ownership")
        compose.onNode(hasText("Transfer") and hasClickAction()).performClick()
        // Ownership moves to bob, and the server leaves ann as admin rather than member.
        compose.waitUntil(10_000) { groups[chatId]!!.role(bob.id) == "owner" && groups[chatId]!!.role(ann.id) == "admin" }
    }

    @Test
    fun theOwnerApprovesAJoinRequest() {
        val chatId = hikers()
        val code = runBlocking {
            // Join requests are switched on before the link is made, so dan's join below files a
            // request instead of adding him.
            ApiClient.chatApi.updateGroupSettings(chatId, GroupSettingsRequest(joinRequestsEnabled = true))
            // The code is the part of the invite link after its last '/'.
            ApiClient.chatApi.generateInviteLink(chatId).body()!!.data!!.inviteLink!!.substringAfterLast('/')
        }
        val dan = standIn.signUp("dan")
        standIn.actAs(dan)
        runBlocking { ApiClient.chatApi.joinGroupByLink(code) }
        standIn.actAs(ann)
        show("group_info/$chatId")
        // "Approve" appears only on a pending request, so scrolling to it also waits for the
        // request to load.
        scrollTo("Approve")
        compose.onNode(hasText("Approve") and hasClickAction()).performClick()
        compose.waitUntil(10_000) { dan.id in members(chatId) }
    }

    @Test
    fun theOwnerRenamesTheGroup() {
        val chatId = hikers()
        show("group_info/$chatId")
        await("Edit group")
        compose.onNodeWithText("Edit group").performClick()
        // The field that currently shows "Hikers" is the name field; its whole text is replaced
        // with "Peaks".
        compose.onNode(hasSetTextAction() and hasText("Hikers")).performTextReplacement("Peaks")
        compose.onNode(hasSetTextAction() and hasText("Description")).performTextInput("Weekend walks")
        compose.onNodeWithText("Save").performClick()
        compose.waitUntil(10_000) { groups[chatId]!!.name == "Peaks" && groups[chatId]!!.description == "Weekend walks" }
    }

    @Test
    fun slowModeMakesAMemberWait() {
        val chatId = hikers()
        show("group_info/$chatId")
        scrollTo("Slow mode")
        compose.onNodeWithText("Slow mode").performClick()
        compose.onNodeWithText("10 seconds").performClick()
        // Picking "10 seconds" must store 10 on the server.
        compose.waitUntil(10_000) { groups[chatId]!!.slowModeSeconds == 10 }
        standIn.actAs(bob)
        runBlocking {
            // With a ten-second interval, bob's first message gets 200 and the second, sent right
            // after, gets 429.
            assertEquals(200, ApiClient.chatApi.sendMessage(chatId, SendMessageRequest(content = "one")).code())
            assertEquals(429, ApiClient.chatApi.sendMessage(chatId, SendMessageRequest(content = "two")).code())
        }
    }

    @Test
    fun aBannedWordIsRefusedAndAMemberWithoutTheRightCannotAddOne() {
        val chatId = hikers()
        show("group_info/$chatId")
        scrollTo("Add word")
        // The word field is taken as the last text field on the screen.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("durian")
        compose.onNodeWithText("Add word").performClick()
        compose.waitUntil(10_000) { groups[chatId]!!.bannedWords.any { it.word == "durian" } }
        standIn.actAs(bob)
        runBlocking {
            // bob is refused (403) for a message that contains the banned word anywhere, here
            // inside a sentence.
            assertEquals(403, ApiClient.chatApi.sendMessage(chatId, SendMessageRequest(content = "I love durian")).code())
            // bob, a plain member, is also refused (403) when he tries to add a word.
            assertEquals(403, ApiClient.chatApi.addBannedWord(chatId, AddBannedWordRequest("kiwi")).code())
        }
    }

    @Test
    fun joinByLinkOpensTheGroup() {
        val chatId = hikers()
        // No join requests here, so joining with this code adds dan directly.
        val code = runBlocking { ApiClient.chatApi.generateInviteLink(chatId).body()!!.data!!.inviteLink!!.substringAfterLast('/') }
        val dan = standIn.signUp("dan")
        standIn.actAs(dan)
        show("join/$code")
        compose.onNode(hasText("Join") and hasClickAction()).performClick()
        await("chat")
        // Membership is checked once the placeholder chat destination is showing.
        assertEquals(true, dan.id in members(chatId))
    }

    @Test
    fun joinByLinkWithApprovalFilesARequest() {
        val chatId = hikers()
        val code = runBlocking {
            ApiClient.chatApi.updateGroupSettings(chatId, GroupSettingsRequest(joinRequestsEnabled = true))
            ApiClient.chatApi.generateInviteLink(chatId).body()!!.data!!.inviteLink!!.substringAfterLast('/')
        }
        val dan = standIn.signUp("dan")
        standIn.actAs(dan)
        show("join/$code")
        compose.onNode(hasText("Join") and hasClickAction()).performClick()
        await("Request sent")
        // Exactly one pending request, and it is dan's.
        assertEquals(setOf(dan.id), groups[chatId]!!.joinRequests.keys)
        assertEquals(false, dan.id in members(chatId))
    }

    @Test
    fun anAdminCreatesAndClosesATopic() {
        val chatId = hikers()
        // The topics route carries the chat's name as a query argument.
        show("topics/$chatId?chatName=Hikers")
        // Waits for the node described "New topic", since it appears only once the screen has
        // loaded.
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("New topic")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasContentDescription("New topic")).performClick()
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("Routes")
        compose.onNode(hasText("Create") and hasClickAction()).performClick()
        await("Routes")
        // A long press on a topic row opens its actions menu.
        compose.onNodeWithText("Routes").performTouchInput { longClick() }
        compose.onNodeWithText("Close topic").performClick()
        // single() throws unless exactly one topic exists, so this also checks that no extra topic
        // was made.
        compose.waitUntil(10_000) { groups[chatId]!!.topics.values.single().closed }
    }

    @Test
    fun anAdminDeletesATopic() {
        val chatId = hikers()
        show("topics/$chatId?chatName=Hikers")
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("New topic")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasContentDescription("New topic")).performClick()
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("Routes")
        compose.onNode(hasText("Create") and hasClickAction()).performClick()
        await("Routes")
        compose.onNodeWithText("Routes").performTouchInput { longClick() }
        // The first "Delete" is the menu item; the confirm dialog then shows a second one.
        compose.onNode(hasText("Delete") and hasClickAction()).performClick()
        // Waiting for the dialog's text makes sure the next match is the confirming button.
        await("Delete this topic")
        compose.onNode(hasText("Delete") and hasClickAction()).performClick()
        compose.waitUntil(10_000) { groups[chatId]!!.topics.isEmpty() }
    }

    @Test
    fun aMemberLeavesTheGroup() {
        // The group is built as usual, but the screen acts as bob, a plain member.
        val chatId = hikers { it.bob }
        show("group_info/$chatId")
        scrollTo("Leave")
        compose.onNodeWithText("Leave").performClick()
        // The last clickable "Leave" is the confirming button.
        compose.onAllNodes(hasText("Leave") and hasClickAction()).onLast().performClick()
        compose.waitUntil(10_000) { bob.id !in members(chatId) }
    }

    @Test
    fun theOwnerSetsTheGroupPhoto() {
        val chatId = hikers()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val file = File(context.cacheDir, "hikers.png")
        // A 32×32 solid blue PNG in the cache directory serves as the picked image.
        val bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.BLUE) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The picker hook answers any launch with pickedFile's result for this file.
        show("group_info/$chatId", pickedFile(context, file))
        await("Edit group")
        // Clicking the node that shows "HI" starts the photo pick, which the registry answers at
        // once.
        compose.onNode(hasText("HI") and hasClickAction()).performClick()
        // Passes once the server stores a non-empty avatar URL for the group.
        standIn.waitFor(compose, "the group photo") { !groups[chatId]!!.avatarUrl.isNullOrEmpty() }
    }

    @Test
    fun aMemberIsRefusedWhatTheGroupForbids() {
        val chatId = hikers()
        show("group_info/$chatId")
        flip("send messages")
        // Turning off "send messages" stores 0 for can_send_messages.
        compose.waitUntil(10_000) { groups[chatId]!!.permissions["can_send_messages"] == 0 }
        standIn.actAs(bob)
        runBlocking { assertEquals(403, ApiClient.chatApi.sendMessage(chatId, SendMessageRequest(content = "hi")).code()) }
    }

    @Test
    fun theOwnerTurnsJoinRequestsOn() {
        val chatId = hikers()
        show("group_info/$chatId")
        flip("Join requests")
        compose.waitUntil(10_000) { groups[chatId]!!.joinRequestsEnabled }
    }

    @Test
    fun theOwnerGivesAnAdminACustomTitle() {
        val chatId = hikers()
        // bob is made admin through the API before the screen opens, so his menu can offer "Edit
        // admin title".
        runBlocking { ApiClient.chatApi.changeMemberRole(chatId, bob.id, ChangeMemberRoleRequest("admin")) }
        show("group_info/$chatId")
        memberMenu("bob", "Edit admin title")
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("Guide")
        compose.onNode(hasText("Save") and hasClickAction()).performClick()
        compose.waitUntil(10_000) { groups[chatId]!!.titles[bob.id] == "Guide" }
    }

    @Test
    fun theAdminLogShowsTheGroupsCreation() {
        val chatId = hikers()
        show("group_info/$chatId")
        // The scroll is itself the check: it times out, and fails the test, if the log never shows
        // this entry.
        scrollTo("ann · group_created")
    }

    @Test
    fun aRevokedInviteLinkIsRefused() {
        val chatId = hikers()
        show("group_info/$chatId")
        scrollTo("Regenerate")
        compose.onNodeWithText("Regenerate").performClick()
        // Waits until the new invite link is shown, so a code exists on the server.
        await("https://chat.example/join/")
        // The code is saved before revoking, so it can be tried afterwards.
        val code = groups[chatId]!!.inviteCode!!
        compose.onNodeWithText("Revoke").performClick()
        compose.waitUntil(10_000) { groups[chatId]!!.inviteCode == null }
        standIn.actAs(standIn.signUp("dan"))
        // A revoked code is answered with 404.
        runBlocking { assertEquals(404, ApiClient.chatApi.joinGroupByLink(code).code()) }
    }

    @Test
    fun aPublicDiscoverableGroupIsFoundInDiscover() {
        val chatId = hikers()
        // A username is set through the API before the switches are flipped.
        runBlocking { ApiClient.chatApi.updateGroupSettings(chatId, GroupSettingsRequest(username = "hikers_club")) }
        show("group_info/$chatId")
        flip("Public")
        compose.waitUntil(10_000) { groups[chatId]!!.isPublic }
        flip("Explore")
        compose.waitUntil(10_000) { groups[chatId]!!.discoverable }
        standIn.actAs(standIn.signUp("dan"))
        // A new user searching "hikers" must find this chat among the results.
        runBlocking { assertTrue(ApiClient.chatApi.discoverChats(query = "hikers").body()!!.data!!.items.any { it.chatId == chatId }) }
    }

    @Test
    fun aNewMemberDoesNotSeeTheHistoryOnceHidden() {
        val chatId = hikers()
        // The message is sent while history is still visible, before dan joins.
        runBlocking { ApiClient.chatApi.sendMessage(chatId, SendMessageRequest(content = "old news")) }
        show("group_info/$chatId")
        flip("Chat history for new members")
        compose.waitUntil(10_000) { !groups[chatId]!!.historyVisible }
        val dan = standIn.signUp("dan")
        standIn.actAs(ann)
        // ann adds dan after history is hidden; dan must then not see the earlier message.
        runBlocking { ApiClient.chatApi.addGroupMember(chatId, AddMemberRequest(dan.id)) }
        standIn.actAs(dan)
        runBlocking { assertFalse(ApiClient.chatApi.getMessages(chatId).body()!!.data!!.messages.any { it.content == "old news" }) }
    }

    @Test
    fun contentProtectionStopsForwarding() {
        val chatId = hikers()
        // ann's message is the one bob later tries to forward.
        val messageId = runBlocking { ApiClient.chatApi.sendMessage(chatId, SendMessageRequest(content = "secret route")).body()!!.data!!.messageId }
        show("group_info/$chatId")
        flip("Screen protection")
        compose.waitUntil(10_000) { groups[chatId]!!.contentProtected }
        standIn.actAs(bob)
        // Once content is protected, bob's forward into the same chat is refused with 403.
        runBlocking { assertEquals(403, ApiClient.chatApi.forwardMessage(messageId, ForwardMessageRequest(listOf(chatId))).code()) }
    }

    @Test
    fun theOwnerSetsAutoDelete() {
        val chatId = hikers()
        show("group_info/$chatId")
        scrollTo("Disappearing messages")
        compose.onNodeWithText("Disappearing messages").performClick()
        compose.onNodeWithText("1 hour").performClick()
        // "1 hour" is stored as 3600 seconds.
        compose.waitUntil(10_000) { groups[chatId]!!.autoDeleteSeconds == 3600 }
    }

    @Test
    fun aTopicIsPinnedMutedHiddenAndRead() {
        val chatId = hikers()
        // The topic is created through the API as ann, the owner.
        val topicId = runBlocking { ApiClient.chatApi.createTopic(chatId, CreateTopicRequest("Routes")).body()!!.data!!.id }
        standIn.actAs(bob)
        // bob posts in the topic, so it holds a message for ann to read.
        runBlocking { ApiClient.chatApi.sendMessage(chatId, SendMessageRequest(content = "north ridge", topicId = topicId)) }
        standIn.actAs(ann)
        show("topics/$chatId?chatName=Hikers")
        await("Routes")
        // The topic object is fetched once; later checks read its fields, so they depend on the
        // server updating this same object.
        val topic = groups[chatId]!!.topics.getValue(topicId)
        compose.onNodeWithText("Routes").performTouchInput { longClick() }
        compose.onNodeWithText("Pin topic").performClick()
        compose.waitUntil(10_000) { topic.pinned }
        compose.onNodeWithText("Routes").performTouchInput { longClick() }
        compose.onNodeWithText("Mute topic").performClick()
        // Mutes for the "1 h" option.
        compose.onNodeWithText("1 h").performClick()
        // Waits for the mute marker text to appear on the row.
        await("\uD83D\uDD07")
        compose.onNodeWithText("Routes").performTouchInput { longClick() }
        compose.onNodeWithText("Hide topic").performClick()
        // A hidden topic shows a node described "Hidden".
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("Hidden")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Routes").performClick()
        // Opening the topic must move ann's read position above 0; a missing entry counts as 0.
        compose.waitUntil(10_000) { (topic.readSeq[ann.id] ?: 0L) > 0L }
    }
}
