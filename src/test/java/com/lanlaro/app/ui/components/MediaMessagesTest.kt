/*
 * Runs ChatViewModel, its MediaDelegate and the VoicePlayer and ImageMediaContent composables
 * against the server held by the StandIn rule, which also signs users up and switches between
 * them. Data is seeded through ChatRepository. A view model then opens the chat, and the test
 * waits on its state flows with awaitMain, since Robolectric runs posted main-thread work only
 * when the main looper is idled. Outcomes are read either from the server's state under its lock
 * or from Compose semantics nodes.
 */
package com.lanlaro.app.ui.components

import android.content.Context
import android.os.Looper
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performClick
import com.lanlaro.app.ui.navigation.routes.pickedFile
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import com.lanlaro.app.StandIn
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.createDirectChat
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.MediaDelegate
import java.io.File
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Voice messages and view-once photos in a chat, with the real view model against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MediaMessagesTest {
    @get:Rule val standIn = StandIn()
    @get:Rule val compose = createComposeRule()
    private val store = ViewModelStore()
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun clear() = store.clear()

    private fun awaitMain(what: String, done: () -> Boolean) {
        // Waits up to 15 s, idling the main looper each round and sleeping 20 ms so work on other
        // threads can move on.
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun openChat(user: StandIn.User, chatId: String): ChatViewModel {
        // The identity is set before the view model exists, so it loads the chat as this user.
        standIn.actAs(user)
        val vm = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[ChatViewModel::class.java]
        vm.openChat(chatId)
        // Done only when this chat's details are in and loading has ended.
        awaitMain("the chat") { vm.chatDetailState.value.chat?.id == chatId && !vm.chatDetailState.value.isLoading }
        return vm
    }

    @Test
    fun aVoiceMessageIsRecordedAndSent() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        standIn.actAs(ann)
        // Ann is the current identity, so she creates the chat and records in it.
        val chatId = runBlocking { (ChatRepository().createDirectChat(bob.id) as ApiResult.Success).data.id }
        val vm = openChat(ann, chatId)
        val media = vm.mediaDelegate

        vm.startRecording(context)
        assertTrue(vm.voiceRecordingState.value.isRecording)
        // The microphone's bytes: Robolectric's recorder writes none.
        val file = media.recordingFile!!.apply { writeBytes(ByteArray(4096) { (it % 97).toByte() }) }
        // A preview built by hand, with 2.5 s and 64 waveform values of 0.5, which the server
        // should keep.
        val preview = MediaDelegate.VoiceRecordingState(previewFilePath = file.path, previewDurationSec = 2.5f, previewWaveform = List(64) { 0.5f })
        media.recordingFile = null
        media.cleanupRecording()
        // A comma-decimal locale leaves the waveform's numbers as they are.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            // Locale.setDefault is process-wide, so the finally puts the old locale back even when
            // the send throws.
            runBlocking { media.sendPreviewedRecording(file.path, preview, chatId, "opt_voice", file) }
        } finally {
            Locale.setDefault(locale)
        }

        // Read under the lock of the server's state object; single also checks that the chat holds
        // exactly one message.
        val sent = synchronized(standIn.server.state) { standIn.server.state.chats.getValue(chatId).messages.single() }
        val stored = standIn.server.state.files.getValue(sent.fileId!!)
        // The duration and the waveform length sent with the preview arrive on the stored file.
        assertEquals(2.5f, stored.duration)
        assertEquals(64, stored.waveform?.size)
        // Sending removed the recording from disk.
        assertTrue(!file.exists())
    }

    @Test
    fun aVoiceMessageLoadsToPlayAndItsTranscriptionShowsItCannotRunHere() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        standIn.actAs(bob)
        val repo = ChatRepository()
        // Bob sends Ann a voice message of 2048 bytes, 1.5 s and 64 waveform values of 0.4.
        val chatId = runBlocking {
            val chatId = (repo.createDirectChat(ann.id) as ApiResult.Success).data.id
            val voice = File(context.cacheDir, "voice.m4a").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
            val file = (repo.uploadVoiceFile(voice.path, List(64) { 0.4f }, 1.5f) as ApiResult.Success).data
            repo.sendVoiceMessage(chatId, file, 1.5f, List(64) { 0.4f }, ann.id, "direct")
            chatId
        }
        // Ann opens the chat, which holds only Bob's voice message.
        val message = openChat(ann, chatId).chatDetailState.value.messages.single()
        val attachment = message.fileAttachment!!
        // The file URL joins the base URL, less a trailing api/v1/, to the attachment path, less
        // its leading slash, so a path /f/1 is added as f/1.
        compose.setContent { VoicePlayer(standIn.server.baseUrl.removeSuffix("api/v1/") + attachment.url.removePrefix("/"), attachment, false) }
        // Downloaded into the cache, the message can be played.
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("Play")).fetchSemanticsNodes().isNotEmpty() }
        // The A→ control starts the transcription.
        compose.onNode(hasText("A→")).performClick()
        // Either error text lets the test pass.
        compose.waitUntil(10_000) {
            compose.onAllNodes(hasText("model_not_available") or hasText("native_not_loaded")).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun aViewOncePhotoOpensOnlyOnce() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        standIn.actAs(bob)
        val repo = ChatRepository()
        val chatId = runBlocking {
            val chatId = (repo.createDirectChat(ann.id) as ApiResult.Success).data.id
            val photo = File(context.cacheDir, "secret.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
            // Uploaded from a content URI of the cache file, the way a picker hands a file over.
            val upload = repo.uploadFileWithProgress(context, pickedFile(context, photo), true) {}
            assertTrue("$upload", upload is ApiResult.Success)
            val file = (upload as ApiResult.Success).data
            repo.sendFileMessage(chatId, file, true, ann.id, "direct")
            chatId
        }
        val vm = openChat(ann, chatId)
        // The server's page replaces what the device cached of Bob's send.
        awaitMain("the server's page") { vm.chatDetailState.value.messages.singleOrNull()?.let { it.viewOnce && !it.isMine } == true }
        val message = vm.chatDetailState.value.messages.single()

        // Bumping this changes the key, so the content is built anew with no remembered state.
        val showing = mutableIntStateOf(0)
        compose.setContent { key(showing.intValue) { ImageMediaContent(message) {} } }
        // Opening the photo once removes its View once cover.
        compose.onNode(hasContentDescription("View once")).performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasContentDescription("View once")).fetchSemanticsNodes().isEmpty() }

        // Shown again (the chat reopened): it stays covered and can't be opened.
        showing.intValue++
        compose.onNode(hasContentDescription("View once")).assertIsNotEnabled()
    }
}
