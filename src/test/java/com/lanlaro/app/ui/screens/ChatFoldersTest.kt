/*
 * Checks chat folders through MainActivity. Ann gets two direct chats, one from cid and one from
 * Bob. She creates the folder "Work" from the menu. Bob's chat is then added to it through the
 * API, as from another device. A long press and Save on the folder's tab reload the folders, and
 * selecting the tab must hide cid's chat while keeping Bob's. The taller screen qualifier keeps
 * the tabs and both chats visible together.
 */
package com.lanlaro.app.ui.screens

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import com.lanlaro.app.MainActivity
import com.lanlaro.app.StandIn
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.FolderChatsRequest
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.createDirectChat
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Chat folders from the chat list's menu and tabs: create one, give it a chat, and the list shows only that chat. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp") // room for the nudges, the folder tabs and both chats
class ChatFoldersTest {
    @get:Rule
    val standIn = StandIn()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * True when at least one node shows the text.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aFolderWithAChatFiltersTheList() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        val cid = standIn.signUp("cid")
        // Each chat gets a message, so it shows in Ann's list with that text as its preview.
        val bobChat = runBlocking {
            standIn.actAs(cid)
            ChatRepository().sendMessage((ChatRepository().createDirectChat(ann.id) as ApiResult.Success).data.id, "hey from cid")
            standIn.actAs(bob)
            val chat = (ChatRepository().createDirectChat(ann.id) as ApiResult.Success).data
            ChatRepository().sendMessage(chat.id, "hi ann")
            // Leaves no session behind, so Ann signs in through the app.
            ApiClient.token = null
            chat.id
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            standIn.signIn(compose, ann)
            compose.waitUntil(20_000) { shown("Skip") }
            // Skipping the coach marks uncovers the list.
            compose.onNodeWithText("Skip").performClick()
            compose.waitUntil(20_000) { shown("hi ann") && shown("hey from cid") }

            compose.onNodeWithContentDescription("More").performClick()
            compose.onNodeWithText("New folder").performClick()
            compose.onNodeWithText("Folder name").performTextInput("Work")
            compose.onNodeWithText("Create").performClick()
            // Ann's folders in the server's account state, keyed by folder id; the map is read
            // live by the wait below.
            val folders = standIn.server.state.accounts.getValue(ann.id).folders
            compose.waitUntil(20_000) { folders.values.any { it.name == "Work" } && shown("Work") }

            // Another of ann's devices puts bob's chat into the folder; editing it here reloads the folders.
            runBlocking {
                standIn.actAs(ann)
                // Called directly under Ann's session; the app does not know of this change until
                // it reloads its folders.
                ApiClient.chatApi.addChatsToFolder(folders.keys.first(), FolderChatsRequest(listOf(bobChat)))
            }
            // The long press opens the folder's editor; saving it makes the app fetch the folders
            // again.
            compose.onNodeWithText("Work").performTouchInput { longClick() }
            compose.onNodeWithText("Save").performClick()
            compose.onNodeWithText("Work").performClick()
            // Bob's chat stays and cid's chat is gone, which shows the list is filtered by the
            // folder.
            compose.waitUntil(20_000) { shown("hi ann") && !shown("hey from cid") }
        }
        // Lets the main looper's delayed tasks run for a second after the activity closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
