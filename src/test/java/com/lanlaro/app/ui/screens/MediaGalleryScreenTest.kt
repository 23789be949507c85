package com.lanlaro.app.ui.screens

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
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
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The shared-media gallery of a chat, as its route opens it, with the real view model against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MediaGalleryScreenTest {
    @get:Rule val standIn = StandIn()
    @get:Rule val compose = createComposeRule()
    private val store = ViewModelStore()

    @After
    fun clear() = store.clear()

    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theTabsShowTheChatsPhotosFilesAndLinks() {
        val context: Context = ApplicationProvider.getApplicationContext()
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        standIn.actAs(ann)
        val repo = ChatRepository()
        val chatId = runBlocking {
            val chatId = (repo.createDirectChat(bob.id) as ApiResult.Success).data.id
            for ((name, bytes) in listOf("photo.png" to byteArrayOf(1, 2, 3), "notes.pdf" to "%PDF-1.4".toByteArray())) {
                val picked = File(context.cacheDir, name).apply { writeBytes(bytes) }
                val uri = pickedFile(context, picked)
                val file = (repo.uploadFileWithProgress(context, uri) {}.also { assertTrue("$it", it is ApiResult.Success) } as ApiResult.Success).data
                repo.sendFileMessage(chatId, file, false, bob.id, "direct")
            }
            repo.sendMessage(chatId, "the agenda is at https://example.org/agenda")
            chatId
        }
        val vm = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[ChatViewModel::class.java]
        compose.setContent { MediaGalleryScreen(userId = "", title = "bob", onBack = {}, chatViewModel = vm, chatId = chatId) }
        shadowOf(Looper.getMainLooper()).idle()

        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("photo.png")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Files").performClick()
        waitForText("notes.pdf")
        compose.onNodeWithText("Links").performClick()
        waitForText("example.org")
    }
}
