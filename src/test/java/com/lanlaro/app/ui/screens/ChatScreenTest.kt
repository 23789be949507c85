/*
 * Drives the chat screen of MainActivity against the server state in standIn. openBobsChat seeds
 * Bob's direct chat with Ann through ChatRepository, clears the token, signs Ann in, skips the
 * coach marks and opens the chat from the list. Each test then acts through the UI and checks the
 * compose tree, the server's chat state, or an intent the activity started. waitForText waits for
 * an exact node count, so a count of 0 checks removal. awaitServer pumps the main looper where a
 * send resumes there. Tests end by idling the main looper for a second.
 */
package com.lanlaro.app.ui.screens

import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import com.lanlaro.stub.server.EmojiPack
import com.lanlaro.stub.server.extras
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.click
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.lanlaro.app.MainActivity
import com.lanlaro.app.StandIn
import com.lanlaro.app.crypto.DmAesMode
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.CreateChatRequest
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.createDirectChat
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.stub.server.autoDeleteSeconds
import com.lanlaro.stub.server.polls
import com.lanlaro.stub.server.reports
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The chat screen as the chat list opens it, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    @get:Rule
    val standIn = StandIn()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Matches an exact count, not a minimum, so it can also check that a text is gone or shown
     * only once.
     */
    private fun ComposeTestRule.waitForText(text: String, count: Int = 1) =
        waitUntil(20_000) { onAllNodes(hasText(text)).fetchSemanticsNodes().size == count }

    /** Ann signed in, with Bob's direct chat (holding [earlier], then [first]) opened from the chat list. */
    private fun openBobsChat(first: String, earlier: List<String> = emptyList()): String {
        // Both users are signed up here, so tests find Ann in the server state through byUsername.
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        val chatId = runBlocking {
            standIn.actAs(bob)
            val chat = (ChatRepository().createDirectChat(ann.id) as ApiResult.Success).data
            (earlier + first).forEach { ChatRepository().sendMessage(chat.id, it) }
            // Removes Bob's session so Ann signs in through the app's UI.
            ApiClient.token = null
            chat.id
        }
        standIn.signIn(compose, ann)
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(first)).fetchSemanticsNodes().isNotEmpty() }
        // The first-entry coach marks cover the list until skipped.
        compose.waitUntil(20_000) { compose.onAllNodes(hasText("Skip")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Skip").performClick()
        // Opens the chat by tapping its preview text in the list.
        compose.onNodeWithText(first).performClick()
        // The composer's text field shows that the chat screen is open.
        compose.waitUntil(20_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(first)).fetchSemanticsNodes().isNotEmpty() }
        return chatId
    }

    /** The dialogs' confirm label (the platform's own "OK"). */
    private val ok get() = ApplicationProvider.getApplicationContext<android.content.Context>().getString(android.R.string.ok)

    /**
     * Runs main-looper tasks due within the next second.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun scrollingToTheTopLoadsOlderMessages() {
        ActivityScenario.launch(MainActivity::class.java).use {
            // Sends 60 messages, m1 to m60. If the first page holds the newest 50, m11 to m60 are
            // loaded, and m1 only appears after older ones load.
            openBobsChat("m60", (1..59).map { "m$it" })
            // The first page holds the newest 50; at the top of the list the older ones load.
            compose.waitUntil(20_000) {
                // The scroll to index 0 is repeated on every poll, because each load puts older
                // rows above the current top.
                compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToIndex(0)
                compose.onAllNodes(hasText("m1")).fetchSemanticsNodes().isNotEmpty()
            }
        }
        idle()
    }

    @Test
    fun aMessageSentFromTheComposerShowsOnce() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openBobsChat("hi ann")
            compose.onNode(hasSetTextAction()).performTextInput("hello bob")
            compose.onNodeWithContentDescription("Send").performClick()
            compose.waitForText("hello bob")
            // The server's echo and the send's answer both arrive; the list keeps one row.
            idle()
            // After idling, both the echo and the send's answer have been handled, and the count
            // must still be exactly one.
            compose.waitForText("hello bob")
        }
        idle()
    }

    /**
     * The last match is used because the same text can be in several nodes.
     */
    private fun longPress(text: String) = compose.onAllNodesWithText(text).onLast().performTouchInput { longClick() }

    private fun send(text: String) {
        compose.onNode(hasSetTextAction()).performTextInput(text)
        compose.onNodeWithContentDescription("Send").performClick()
    }

    /**
     * The chat's live message list on the server.
     */
    private fun serverMessages(chatId: String) = standIn.server.state.chats.getValue(chatId).messages

    /** Waits for the stand-in, running the main looper (where the view model's sends resume). */
    private fun awaitServer(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue(System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun replyEditAndDeleteFromTheMessageMenu() {
        ActivityScenario.launch(MainActivity::class.java).use {
            val chatId = openBobsChat("hi ann")
            // The long press opens the message menu, and Reply attaches "hi ann" to the next send.
            longPress("hi ann")
            compose.onNodeWithText("Reply").performClick()
            send("hello")
            compose.waitUntil(20_000) { serverMessages(chatId).any { it.content == "hello" } }
            val original = serverMessages(chatId).first { it.content == "hi ann" }
            // The reply is stored with the id of the message it answers.
            assertEquals(original.id, serverMessages(chatId).first { it.content == "hello" }.replyToId)

            compose.waitForText("hello")
            longPress("hello")
            compose.onNodeWithText("Edit").performClick()
            // Edit fills the field with the old text, which is cleared so only "hello again" is
            // sent.
            compose.onNode(hasSetTextAction()).performTextClearance()
            send("hello again")
            // An edit keeps the message and sets editedAt, rather than adding a new message.
            compose.waitUntil(20_000) { serverMessages(chatId).any { it.content == "hello again" && it.editedAt != null } }

            compose.waitForText("hello again")
            longPress("hello again")
            compose.onNodeWithText("Delete").performClick()
            // The first Delete is the menu item; the last node with that text is the confirming
            // button.
            compose.onAllNodesWithText("Delete").onLast().performClick()
            compose.waitUntil(20_000) { serverMessages(chatId).none { it.content == "hello again" } }
            // Count 0: the row has left the list too, not just the server.
            compose.waitForText("hello again", 0)
        }
        idle()
    }

    @Test
    fun pinSaveAndReactFromTheMessage() {
        ActivityScenario.launch(MainActivity::class.java).use {
            val chatId = openBobsChat("hi ann")
            val ann = standIn.server.state.byUsername("ann")!!
            // The only message in the chat, "hi ann".
            val message = serverMessages(chatId).first()
            longPress("hi ann")
            compose.onNodeWithText("Pin").performClick()
            compose.waitUntil(20_000) { message.id in standIn.server.state.chats.getValue(chatId).pins }
            longPress("hi ann")
            compose.onNodeWithText("Save").performClick()
            compose.waitUntil(20_000) { message.id in ann.saved }
            // A double tap on the message adds the heart reaction.
            compose.onAllNodesWithText("hi ann").onLast().performTouchInput { doubleClick() }
            // Reactions are keyed by name, with the ids of the users who reacted.
            compose.waitUntil(20_000) { message.reactions["heart"]?.contains(ann.id) == true }
            // A long press on the reaction shows who reacted.
            compose.waitForText("heart")
            longPress("heart")
            compose.waitForText("Reactions")
        }
        idle()
    }

    @Test
    fun aPollCreatedFromTheAttachMenuTakesAVote() {
        ActivityScenario.launch(MainActivity::class.java).use {
            val chatId = openBobsChat("hi ann")
            compose.onNodeWithContentDescription("File").performClick()
            compose.onNodeWithText("Poll").performClick()
            compose.onNodeWithText("Question").performTextInput("Lunch?")
            compose.onNodeWithText("Option 1").performTextInput("Pizza")
            compose.onNodeWithText("Option 2").performTextInput("Soup")
            // Invokes the button's click action directly instead of sending a touch.
            compose.onNodeWithText("Create").performSemanticsAction(SemanticsActions.OnClick)
            compose.waitUntil(20_000) { standIn.server.state.polls.values.any { it.chatId == chatId } }
            compose.waitForText("Pizza")
            compose.onNodeWithText("Pizza").performSemanticsAction(SemanticsActions.OnClick)
            val ann = standIn.server.state.byUsername("ann")!!
            // Ann's vote holds option indexes: 0 is "Pizza", the first option entered.
            compose.waitUntil(20_000) { standIn.server.state.polls.values.single().votes[ann.id] == listOf(0) }
        }
        idle()
    }

    @Test
    fun searchInTheChatFindsAnOlderMessage() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openBobsChat("lunch at noon")
            // A newer message, so the match found is not the latest one.
            send("see you")
            compose.waitForText("see you")
            compose.onNodeWithContentDescription("Search in chat").performClick()
            // The first text field on screen is the search field.
            compose.onAllNodes(hasSetTextAction())[0].performTextInput("lunch")
            // The counter shows match 1 of 1, since only "lunch at noon" holds "lunch".
            compose.waitForText("1/1")
        }
        idle()
    }

    @Test
    fun sharedMediaFromTheChatMenuOpensTheChatsGallery() {
        ActivityScenario.launch(MainActivity::class.java).use {
            val chatId = openBobsChat("hi ann")
            send("the agenda: https://example.org/agenda")
            // The link message must reach the server before the gallery can list it.
            awaitServer { serverMessages(chatId).any { "example.org" in it.content } }
            compose.onNodeWithContentDescription("More options").performClick()
            compose.onNodeWithText("Shared media").performClick()
            // The gallery's "Audio" tab shows that it has opened.
            compose.waitForText("Audio")
            compose.onNodeWithText("Links").performClick()
            // Substring match, since the row may show the link with more around it.
            compose.waitUntil(20_000) { compose.onAllNodes(hasText("example.org/agenda", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        }
        idle()
    }

    @Test
    fun savedMessagesFromTheListWithItsSearch() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openBobsChat("hi ann")
            val ann = standIn.server.state.byUsername("ann")!!
            longPress("hi ann")
            compose.onNodeWithText("Save").performClick()
            compose.waitUntil(20_000) { ann.saved.isNotEmpty() }
            // Back to the chat list, whose menu holds Saved Messages.
            compose.onNodeWithContentDescription("Back").performClick()
            compose.onNodeWithContentDescription("More").performClick()
            compose.onNodeWithText("Saved Messages").performClick()
            compose.waitForText("hi ann")
            // The search keeps the messages holding its words.
            compose.onNode(hasSetTextAction()).performTextInput("lunch")
            // "hi ann" does not hold "lunch", so the list empties.
            compose.waitForText("hi ann", 0)
            // Closing the search brings back every saved message.
            compose.onNodeWithContentDescription("Close").performClick()
            compose.waitForText("hi ann")
            compose.onNodeWithText("Remove from saved").performClick()
            compose.waitUntil(20_000) { ann.saved.isEmpty() }
        }
        idle()
    }

    @Test
    fun aScheduledMessageIsSentNowFromTheScheduledList() {
        // The library manifests' WorkManager initializer is not merged here; the scheduled-send
        // notification needs WorkManager.
        runCatching { WorkManager.initialize(ApplicationProvider.getApplicationContext(), Configuration.Builder().build()) }
        ActivityScenario.launch(MainActivity::class.java).use {
            val chatId = openBobsChat("hi ann")
            compose.onNode(hasSetTextAction()).performTextInput("later")
            // A long press on Send opens the scheduling choices instead of sending.
            compose.onNodeWithContentDescription("Send").performTouchInput { longClick() }
            compose.onNodeWithText("Tomorrow", substring = true).performSemanticsAction(SemanticsActions.OnClick)
            val chat = standIn.server.state.chats.getValue(chatId)
            // A scheduled message sits in chat.scheduled, not in messages, until it is sent.
            compose.waitUntil(20_000) { chat.scheduled.any { it.content == "later" } }
            compose.onNodeWithContentDescription("Back").performClick()
            compose.onNodeWithContentDescription("More").performClick()
            compose.onNodeWithText("Scheduled Messages").performClick()
            compose.waitForText("later")
            compose.onNodeWithText("Send now").performClick()
            // Sending now moves it from scheduled into the chat's messages.
            compose.waitUntil(20_000) { chat.scheduled.isEmpty() && chat.messages.any { it.content == "later" } }
        }
        idle()
    }

    @Test
    fun exportFromTheChatMenuAsksWhereToSaveTheJson() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openBobsChat("hi ann")
            compose.onNodeWithContentDescription("More options").performClick()
            compose.onNodeWithText("Export chat").performClick()
            // Other requests (the notification permission) may come first.
            var intent: Intent? = null
            compose.waitUntil(20_000) {
                // Drains every activity started for a result and keeps the create-document
                // request, skipping any that come before it.
                scenario.onActivity { activity ->
                    generateSequence { shadowOf(activity).nextStartedActivityForResult?.intent }
                        .firstOrNull { it.action == Intent.ACTION_CREATE_DOCUMENT }?.let { intent = it }
                }
                intent != null
            }
            assertEquals(Intent.ACTION_CREATE_DOCUMENT, intent!!.action)
            // The suggested file name carries the peer's name, bob.
            assertEquals("mars_talk_bob.json", intent!!.getStringExtra(Intent.EXTRA_TITLE))
        }
        idle()
    }

    @Test
    fun codeEncryptionFromTheChatMenuLeavesMessagesReadableWithTheSameCode() {
        ActivityScenario.launch(MainActivity::class.java).use {
            val chatId = openBobsChat("hi ann")
            try {
                compose.onNodeWithContentDescription("More options").performClick()
                compose.onNodeWithText("Not encrypted").performClick()
                // Sets the code directly through the dialog field's SetText action.
                compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString("tulip 42")) }
                compose.onNode(hasText(ok) and hasAnyAncestor(isDialog())).performSemanticsAction(SemanticsActions.OnClick)
                compose.waitForText("Code encryption enabled")
                send("meet at nine")
                // The sent text is stored on the server as an envelope starting with "PANDA_AES:",
                // not as plain text.
                awaitServer { serverMessages(chatId).any { it.content.startsWith("PANDA_AES:") } }
                // The server holds only the envelope; Bob, who entered the same code, reads it, and so does Ann.
                val envelope = serverMessages(chatId).first { it.content.startsWith("PANDA_AES:") }.content
                // A key derived from the same code "tulip 42" recovers the plain text.
                assertEquals("meet at nine", DmAesMode.decrypt(envelope, DmAesMode.deriveKey("tulip 42")))
                // Ann's own screen shows the decrypted text.
                compose.waitForText("meet at nine")
            } finally {
                // The code stays on the device (its keys outlive the test); later chats may reuse the id.
                DmAesMode.disable(ApplicationProvider.getApplicationContext(), chatId)
            }
        }
        idle()
    }

    @Test
    fun theChatIsReportedFromItsMenu() {
        ActivityScenario.launch(MainActivity::class.java).use {
            val chatId = openBobsChat("hi ann")
            compose.onNodeWithContentDescription("More options").performClick()
            compose.onNodeWithText("Report").performClick()
            compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString("spam")) }
            compose.onNode(hasText(ok) and hasAnyAncestor(isDialog())).performSemanticsAction(SemanticsActions.OnClick)
            // The report must name the chat by type and id, with the typed reason.
            compose.waitUntil(20_000) { standIn.server.state.reports.any { it.targetType == "chat" && it.targetId == chatId && it.reason == "spam" } }
        }
        idle()
    }

    @Test
    fun aLinkInAMessageShowsItsPreview() {
        ActivityScenario.launch(MainActivity::class.java).use {
            // The message holds a link, and its preview card is drawn under it.
            openBobsChat("meet me at https://chat.example/@bob")
            // The card under the message: the site, then Bob's name.
            compose.waitForText("chat.example")
        }
        idle()
    }

    @Test
    fun anAnonymousAdminPostsAsTheGroup() {
        ActivityScenario.launch(MainActivity::class.java).use {
            val ann = standIn.signUp("ann")
            val bob = standIn.signUp("bob")
            val chatId = runBlocking {
                standIn.actAs(ann)
                // A group with Bob as its other member, named "Hikers".
                val id = ApiClient.chatApi.createChat(CreateChatRequest("group", listOf(bob.id), "Hikers")).body()!!.data!!.id
                // Ann's admin rights hold is_anonymous: she may post as the group.
                ApiClient.chatApi.updateMemberPermissions(id, ann.id, mapOf("is_anonymous" to true))
                // Clears Ann's token so she signs in through the app.
                ApiClient.token = null
                id
            }
            standIn.signIn(compose, ann)
            compose.waitUntil(20_000) { compose.onAllNodes(hasText("Skip")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Skip").performClick()
            compose.waitUntil(20_000) { compose.onAllNodes(hasText("Hikers")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Hikers").performClick()
            compose.waitUntil(20_000) { compose.onAllNodes(hasText("Post as yourself")).fetchSemanticsNodes().isNotEmpty() }
            // The button toggles the posting mode, and its label then offers "Post as group".
            compose.onNodeWithText("Post as yourself").performClick()
            compose.waitUntil(20_000) { compose.onAllNodes(hasText("Post as group", substring = true)).fetchSemanticsNodes().isNotEmpty() }
            send("hello hikers")
            // The server marks the message as posted by the group.
            awaitServer { serverMessages(chatId).any { it.content == "hello hikers" && it.postedAsGroup } }
        }
        idle()
    }

    @Test
    fun autoDeleteFromTheChatMenuSetsTheChatsTimer() {
        ActivityScenario.launch(MainActivity::class.java).use {
            val chatId = openBobsChat("hi ann")
            compose.onNodeWithContentDescription("More options").performClick()
            compose.onNodeWithText("Disappearing messages").performClick()
            compose.onNodeWithText("1 hour").performClick()
            // "1 hour" is stored as 3600 seconds for this chat.
            compose.waitUntil(20_000) { standIn.server.state.autoDeleteSeconds[chatId] == 3600 }
        }
        idle()
    }

    @Test
    fun aVoiceNoteRecordedFromTheMicIsSent() {
        ActivityScenario.launch(MainActivity::class.java).use {
            val chatId = openBobsChat("hi ann")
            compose.onNodeWithContentDescription("Send voice message").performClick()
            compose.waitUntil(20_000) { compose.onAllNodes(hasContentDescription("Cancel recording")).fetchSemanticsNodes().isNotEmpty() }
            // Robolectric's MediaRecorder records nothing: the test puts the sound in the file.
            ChatViewModel.activeInstance!!.get()!!.mediaDelegate.recordingFile!!.writeBytes(ByteArray(2048) { it.toByte() })
            compose.onNodeWithContentDescription("Send voice message").performClick()
            // A sent voice note is a message with a file attached.
            awaitServer { serverMessages(chatId).any { it.fileId != null } }
        }
        idle()
    }

    @Test
    fun aTappedMentionOpensTheProfile() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openBobsChat("@bob")
            // A tap at the start of the name (Robolectric's font gives the letters no width), which
            // counts once the double-tap timeout has run.
            compose.onAllNodesWithText("@bob", useUnmergedTree = true).onLast().performTouchInput { click(centerLeft + Offset(1f, 0f)) }
            // The clickable "More" shows that Bob's profile has opened.
            standIn.waitFor(compose, "bob's profile") { compose.onAllNodes(hasText("More") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        }
        idle()
    }

    @Test
    fun thePeersProfileOpensTheSafetyNumber() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openBobsChat("hi ann")
            // Tapping the first node reading "bob" opens Bob's profile.
            compose.onAllNodesWithText("bob").onFirst().performClick()
            compose.waitForText("Encryption verification")
            // The entry may sit below the fold, so it is scrolled into view before the click.
            compose.onNode(hasText("Encryption verification") and hasClickAction()).performScrollTo().performClick()
            compose.waitForText("Security verification")
        }
        idle()
    }

    @Test
    fun aCustomEmojiOfAPackShowsAsItsImage() {
        // A pack holding the emoji "party", linked to "file1", put into the server state before
        // the app starts.
        val pack = EmojiPack("pack1", "Party", "admin").apply { emojis["party"] = "file1" }
        standIn.server.state.extras.emojiPacks[pack.id] = pack
        ActivityScenario.launch(MainActivity::class.java).use {
            openBobsChat("let's :party:")
            // Searches the unmerged tree, where the emoji's image carries "party" as its content
            // description.
            compose.waitUntil(20_000) { compose.onAllNodes(hasContentDescription("party"), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        }
        idle()
    }

    @Test
    fun theComposersVideoButtonOpensTheVideoNoteRecorder() {
        // Camera permission is granted first, so the recorder can open without a request.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        ActivityScenario.launch(MainActivity::class.java).use {
            openBobsChat("hi ann")
            compose.onNodeWithContentDescription("Video message").performClick()
            // The recorder's "Cancel" shows that it is open.
            compose.waitForText("Cancel")
        }
        idle()
    }

    @Test
    fun aGifPickedInTheEmojiPanelIsSent() {
        ActivityScenario.launch(MainActivity::class.java).use {
            val chatId = openBobsChat("hi ann")
            compose.onNodeWithContentDescription("Emoji").performClick()
            compose.onNodeWithContentDescription("Search GIFs").performClick()
            // "happy cat" is a result that the GIF search returns.
            compose.waitUntil(20_000) { compose.onAllNodes(hasContentDescription("happy cat")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithContentDescription("happy cat").performClick()
            // The picked GIF is sent as a message whose content starts with "http".
            awaitServer { serverMessages(chatId).any { it.content.startsWith("http") } }
        }
        idle()
    }
}
