/*
 * Exercises the chat's attach flows with the real ChatViewModel and the StandIn rule's server
 * receiving the sends. The flows covered are album preview, files, location, live location,
 * contact cards, Lightning invoices and video notes, driven through ChatAttachments and
 * ChatMediaSendPreview. Each test starts from the same @Before: Ann and Bob sign up, Ann creates a
 * direct chat with Bob, and a view model has finished loading it. Pickers are answered
 * synchronously by an ActivityResultRegistry, and Robolectric shadows supply permissions, location
 * readings and started services. Results are checked on the server's message list, copied under
 * its lock and polled while the main looper is drained.
 */
package com.lanlaro.app.ui.navigation.routes

import android.Manifest
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import com.lanlaro.app.StandIn
import com.lanlaro.app.data.LiveLocationManager
import com.lanlaro.app.data.LiveLocationService
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.AddContactRequest
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.createDirectChat
import com.lanlaro.app.ui.components.AttachBottomSheet
import com.lanlaro.app.ui.components.AttachOption
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.stub.server.Message
import java.io.File
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The attach menu of a chat (ChatAttachments over the attach sheet) with the real view model, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatAttachmentsTest {
    @get:Rule val standIn = StandIn()
    @get:Rule val compose = createComposeRule()

    private val store = ViewModelStore()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var vm: ChatViewModel
    private lateinit var chatId: String
    private lateinit var bob: StandIn.User

    /** Answers every launched picker at once with what [answer] gives for its contract. */
    private class Pickers(val answer: (ActivityResultContract<*, *>) -> Any?) : ActivityResultRegistry() {
        /**
         * Delivers the answer inside the launch call, so the picker's callback runs before launch
         * returns; the value goes through unchecked and must be what the contract outputs.
         */
        override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
            dispatchResult(requestCode, answer(contract))
        }
    }

    @Before
    fun openChat() {
        // Ann is the sender in every test; Bob is kept for the contact card.
        val ann = standIn.signUp("ann")
        bob = standIn.signUp("bob")
        standIn.actAs(ann)
        chatId = runBlocking { (ChatRepository().createDirectChat(bob.id) as ApiResult.Success).data.id }
        vm = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[ChatViewModel::class.java]
        vm.openChat(chatId)
        // The chat counts as open once its details are loaded and loading has ended.
        awaitMain("the chat") { vm.chatDetailState.value.chat?.id == chatId && !vm.chatDetailState.value.isLoading }
    }

    @After
    fun clear() = store.clear()

    private fun awaitMain(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        // Up to 15 s: each round idles the main looper and sleeps 20 ms so network work can move
        // on.
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * A copy taken under the lock of the server's state, so later sends don't change it; getValue
     * throws if the chat is gone.
     */
    private fun sent(): List<Message> = synchronized(standIn.server.state) { standIn.server.state.chats.getValue(chatId).messages.toList() }

    private fun awaitSent(what: String, count: Int = 1): List<Message> {
        // Waits for at least count messages and returns all of them, so a caller that expects an
        // exact number still has to check it.
        awaitMain(what) { sent().size >= count }
        return sent()
    }

    /** The chat as its screen shows it: the attach sheet, whose choice goes to ChatAttachments. */
    private fun showAttachMenu(answer: (ActivityResultContract<*, *>) -> Any? = { null }) {
        val owner = object : ActivityResultRegistryOwner {
            // Every launcher created inside gets its result from Pickers; the default answer,
            // null, is what launchers receive when a test sets none.
            override val activityResultRegistry = Pickers(answer)
        }
        compose.setContent {
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides owner) {
                ChatAttachments(vm, chatId) { onAttachOption ->
                    val open = remember { mutableStateOf(true) }
                    if (open.value) {
                        AttachBottomSheet(onDismiss = { open.value = false }) { code ->
                            open.value = false
                            // Sheet codes start at 2: code 2 selects AttachOption.entries[0], and
                            // 3 selects entries[1].
                            onAttachOption(AttachOption.entries[code - 2])
                        }
                    }
                }
            }
        }
    }

    /** A file of the cache as a picker hands it over: a content URI of the app's FileProvider. */
    private fun picked(file: File): Uri = pickedFile(context, file)

    private fun png(name: String, size: Int = 64): Uri {
        // A solid red PNG of size × size pixels, written to the cache and handed out as a picked
        // URI; PNG ignores the quality value of 100.
        val file = File(context.cacheDir, name)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.RED) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return picked(file)
    }

    @Test
    fun twoPhotosAreSentAsAnAlbumWithTheCaption() {
        // Two picked PNGs wait in the preview, and the caption goes into its text field.
        val pending = mutableStateOf(listOf(png("a.png"), png("b.png")))
        compose.setContent { ChatMediaSendPreview(vm, context, chatId, pending) }
        compose.onNode(hasSetTextAction()).performTextInput("our trip")
        compose.onNode(hasContentDescription("Send")).performClick()
        // Three messages: the two photos and the caption as a message with no file, all sharing
        // one groupedId.
        val messages = awaitSent("the album", 3)
        assertEquals(2, messages.count { it.fileId != null })
        assertEquals("our trip", messages.single { it.fileId == null }.content)
        assertEquals(1, messages.map { it.groupedId }.distinct().size)
        // A finished send empties the pending list.
        assertTrue(pending.value.isEmpty())
    }

    @Test
    fun aPhotoOverTheSizeLimitIsRefused() {
        // 21 × 1024 × 1024 = 22 020 096 zero bytes, over the 20 MB that the error names.
        val big = File(context.cacheDir, "big.jpg").apply { outputStream().use { it.write(ByteArray(21 * 1024 * 1024)) } }
        val pending = mutableStateOf(listOf(picked(big)))
        compose.setContent { ChatMediaSendPreview(vm, context, chatId, pending) }
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("File is too large. The limit is 20 MB.")).fetchSemanticsNodes().isNotEmpty() }
        // Send does nothing: the photo stays pending, and the server has no message.
        compose.onNode(hasContentDescription("Send")).performClick()
        compose.waitForIdle()
        assertEquals(1, pending.value.size)
        assertTrue(sent().isEmpty())
    }

    @Test
    fun aPickedFileIsSent() {
        val doc = File(context.cacheDir, "notes.txt").apply { writeText("minutes of the meeting") }
        // The picker answers with a one-item list, whatever contract asked.
        showAttachMenu { listOf(picked(doc)) }
        compose.onNodeWithText("File").performClick()
        val message = awaitSent("the file").single()
        // The server stored exactly the file's text.
        assertEquals("minutes of the meeting", String(standIn.server.state.files.getValue(message.fileId!!).bytes))
    }

    @Test
    fun theLocationFixIsSentFromThePicker() {
        // Location permission is granted and a last known GPS reading is set, so the picker opens
        // at that reading.
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.8584; longitude = 2.2945 }
        shadowOf(context.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        showAttachMenu()
        compose.onNodeWithText("Location").performClick()
        compose.onNode(hasContentDescription("Send")).performClick()
        // Sent as a location message whose JSON content holds lat and lon.
        val message = awaitSent("the location").single()
        assertEquals("location", message.type)
        val place = JSONObject(message.content)
        // The map's centre, a hair off the fix after its projection.
        assertEquals(48.8584, place.getDouble("lat"), 1e-4)
        assertEquals(2.2945, place.getDouble("lon"), 1e-4)
    }

    @Test
    fun aLiveLocationMovesWithTheNewFixes() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = context.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.52; longitude = 13.405 })
        showAttachMenu()
        compose.onNodeWithText("Location").performClick()
        // The toggle turns the share live before it is sent.
        compose.onNode(isToggleable()).performClick()
        compose.onNode(hasContentDescription("Send")).performClick()
        val message = awaitSent("the location").single()
        // The live share is kept by LiveLocationManager and names the message just sent.
        awaitMain("the live share") { LiveLocationManager.getActive() != null }
        assertEquals(message.id, LiveLocationManager.getActive().messageId)

        // The share's service follows the device's fixes.
        val started = shadowOf(context as Application).nextStartedService
        // Builds the service with the intent the app started it with, then runs onCreate and
        // onStartCommand.
        val service = Robolectric.buildService(LiveLocationService::class.java, started).create().startCommand(0, 1).get()
        // A new reading from the shadowed LocationManager moves the same message on the server to
        // 52.53.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.53; longitude = 13.41 })
        awaitMain("the moved location") { Math.abs(JSONObject(sent().single().content).getDouble("lat") - 52.53) < 1e-6 }
        // LiveLocationManager is reached statically, so its share is ended here to leave later
        // tests without one.
        service.onDestroy()
        LiveLocationManager.clearActive()
    }

    @Test
    fun aContactCardIsSentFromThePicker() {
        // Bob becomes Ann's contact through the API, so the contact picker lists @bob.
        runBlocking { ApiClient.chatApi.addContact(AddContactRequest(bob.id)) }
        showAttachMenu()
        compose.onNodeWithText("Contact").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("@bob")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("@bob").performClick()
        val message = awaitSent("the contact card").single()
        // The card's JSON carries Bob's user id.
        assertEquals(bob.id, JSONObject(message.content).getString("user_id"))
    }

    @Test
    fun anInvoiceIsSentFromThePaymentSheet() {
        showAttachMenu()
        compose.onNodeWithText("Payment").performClick()
        // Each field is found by its placeholder text together with its text action.
        compose.onNode(hasText("Paste a Lightning invoice") and hasSetTextAction()).performTextInput("lnbc2500u1pvjluez")
        compose.onNode(hasText("Amount in sats") and hasSetTextAction()).performTextInput("2500")
        // The Send button, told apart from any text field that shows the same word.
        compose.onNode(hasText("Send") and hasSetTextAction().not()).performClick()
        val message = awaitSent("the invoice").single()
        assertEquals("payment_request", message.type)
        val invoice = JSONObject(message.content)
        assertEquals("lightning", invoice.getString("type"))
        // A payment_request message with type lightning and 2500 sats.
        assertEquals(2500L, invoice.getLong("amount_sats"))
    }

    @Test
    fun theVideoNoteRecorderOpensAndAVideoNoteIsSent() {
        // Camera permission lets the recorder open, and Cancel must close it within 5 s.
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        showAttachMenu()
        compose.onNodeWithText("Video message").performClick()
        compose.onNodeWithText("Cancel").performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Cancel")).fetchSemanticsNodes().isEmpty() }
        // What the recorder sends: a round video note.
        val clip = File(context.cacheDir, "note.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // The clip goes straight to the view model, and the server's message carries the videoNote
        // flag.
        vm.sendVideoNote(context, chatId, picked(clip))
        assertTrue(awaitSent("the video note").single().videoNote)
    }
}
