/*
 * Builds a direct chat through ChatRepository, uploads files into it and optionally sends a text,
 * then renders MediaGalleryScreen with a real ChatViewModel. The view model lives in a
 * ViewModelStore that is cleared after each test. Both tests start from galleryOfAChatHolding,
 * which returns only once the photo tile is shown. One test then switches tabs to find the file
 * and the link. The other removes the server's files before saving the photo and expects the
 * failure toast.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import com.lanlaro.app.StandIn
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.createDirectChat
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.ui.navigation.routes.pickedFile
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The shared-media gallery of a chat, as its route opens it, with the real view model against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MediaGalleryScreenTest {
    @get:Rule val standIn = StandIn()
    // Effects resume on the test's thread, as on the main thread in the app, so a toast shown
    // after a background step works.
    @OptIn(ExperimentalTestApi::class)
    @get:Rule val compose = createComposeRule(StandardTestDispatcher())
    /**
     * Holds the gallery's view model outside composition, so clear() can end its scope after each
     * test.
     */
    private val store = ViewModelStore()

    @After
    fun clear() = store.clear()

    /**
     * Ten-second poll for any node whose text contains [text].
     */
    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /** Ann's gallery of her chat with Bob, after she sent it [files] (name to bytes) and [text]. */
    private fun galleryOfAChatHolding(vararg files: Pair<String, ByteArray>, text: String? = null) {
        val context: Context = ApplicationProvider.getApplicationContext()
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        standIn.actAs(ann)
        val repo = ChatRepository()
        // runBlocking finishes chat creation, uploads and sends, in that order, before the screen
        // is composed.
        val chatId = runBlocking {
            // The cast to Success fails the test if the chat could not be created.
            val chatId = (repo.createDirectChat(bob.id) as ApiResult.Success).data.id
            for ((name, bytes) in files) {
                // Each file is written to the cache directory and turned into a picked-file URI,
                // which the upload then reads.
                val picked = File(context.cacheDir, name).apply { writeBytes(bytes) }
                val uri = pickedFile(context, picked)
                // The result is asserted to be Success, with the result itself as the failure
                // message, before it is cast and unwrapped.
                val file = (repo.uploadFileWithProgress(context, uri) {}.also { assertTrue("$it", it is ApiResult.Success) } as ApiResult.Success).data
                repo.sendFileMessage(chatId, file, false, bob.id, "direct")
            }
            // When text is null, no text message is sent.
            text?.let { repo.sendMessage(chatId, it) }
            chatId
        }
        // NewInstanceFactory builds ChatViewModel through its no-argument constructor, and the
        // store keeps that one instance for the test.
        val vm = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[ChatViewModel::class.java]
        compose.setContent { MediaGalleryScreen(userId = "", title = "bob", onBack = {}, chatViewModel = vm, chatId = chatId) }
        // Runs tasks queued on the main looper, so the view model's loading starts before the
        // wait.
        shadowOf(Looper.getMainLooper()).idle()
        // Every caller sends photo.png, so the appearance of its tile means the gallery has
        // loaded.
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("photo.png")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun theTabsShowTheChatsPhotosFilesAndLinks() {
        // A three-byte photo, a file starting with the PDF header, and a text holding a URL give
        // each of the three tabs an entry.
        galleryOfAChatHolding("photo.png" to byteArrayOf(1, 2, 3), "notes.pdf" to "%PDF-1.4".toByteArray(), text = "the agenda is at https://example.org/agenda")

        compose.onNodeWithText("Files").performClick()
        waitForText("notes.pdf")
        compose.onNodeWithText("Links").performClick()
        // The Links tab is expected to show the link's host as part of some node's text.
        waitForText("example.org")
    }

    @Test
    fun savingAPhotoTheServerNoLongerHoldsToTheGallerySaysItFailed() {
        galleryOfAChatHolding("photo.png" to byteArrayOf(1, 2, 3))
        // The server no longer holds the file by the time it is saved.
        synchronized(standIn.server.state) { standIn.server.state.files.clear() }

        compose.onNode(hasContentDescription("photo.png")).performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("Share")).fetchSemanticsNodes().isNotEmpty() }
        // The menu button is the last clickable node that has Share as a sibling.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasContentDescription("Share"))).onLast().performClick()
        compose.onNodeWithText("Save to gallery").performClick()

        // Waits for any toast, then requires that the latest one is the failure text.
        compose.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Could not save", ShadowToast.getTextOfLatestToast())
    }
}
