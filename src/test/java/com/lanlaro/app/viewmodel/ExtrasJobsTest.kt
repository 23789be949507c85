/*
 * Exercises statuses, the vault, credits, sticker packs and GIF search through view models, their
 * delegates and top-level screen functions, against the server reached through the StandIn rule.
 * Users come from standIn.signUp, and the acting user changes either through actAs or by setting
 * ApiClient.token from a fresh login, which the vault treats as a new session. View models made
 * through the provider live in a ViewModelStore that is cleared after each test, while others are
 * built directly. Asynchronous calls are awaited by draining the main looper in awaitMain.
 * Suspending screen helpers run under runBlocking, and their results are read from the
 * MutableState objects passed to them.
 */
package com.lanlaro.app.viewmodel

import android.os.Looper
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.lanlaro.app.StandIn
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.AddStickerRequest
import com.lanlaro.app.data.model.AuthRequest
import com.lanlaro.app.data.model.CreateStickerPackRequest
import com.lanlaro.app.data.model.GifItem
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.StickerPack
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.createDirectChat
import com.lanlaro.app.ui.screens.loadCredits
import com.lanlaro.app.ui.screens.loadStickerPacks
import com.lanlaro.app.ui.screens.toggleStickerInstall
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Statuses, the vault, credits, stickers and GIFs through their view models and calls, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ExtrasJobsTest {
    @get:Rule val standIn = StandIn()
    /**
     * Holds the provider-made view models; clear() ends them after each test.
     */
    private val store = ViewModelStore()

    @After
    fun clear() = store.clear()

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

    /**
     * Builds the view model through the shared store, so clear() ends it after the test.
     */
    private fun chatViewModel() = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[ChatViewModel::class.java]

    /** Ann and Bob with a direct chat between them; the app acts as Ann. */
    private fun annAndBob(): Triple<StandIn.User, StandIn.User, String> {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        standIn.actAs(ann)
        // The cast throws unless the direct chat was created.
        val chatId = runBlocking { (ChatRepository().createDirectChat(bob.id) as ApiResult.Success).data.id }
        return Triple(ann, bob, chatId)
    }

    @Test
    fun aPostedStatusIsSeenByAChatPartnerWhoseViewIsCountedAndItsPosterDeletesIt() {
        val (ann, bob, _) = annAndBob()
        // A single settingsDelegate serves both users; only the acting user in ApiClient changes
        // between them.
        val statuses = chatViewModel().settingsDelegate
        // Starts a load and waits for it to end, so no older load lands after a later change.
        val reload = {
            statuses.loadStatuses()
            shadowOf(Looper.getMainLooper()).idle()
            awaitMain("the statuses") { !statuses.statusLoading.value }
        }
        // Posts the text status "out for lunch" with colour #6366F1 and waits until Ann's own list
        // holds it.
        statuses.postStatus("text", "out for lunch", "", "#6366F1", true)
        awaitMain("ann's status") { statuses.myStatuses.value.size == 1 }

        standIn.actAs(bob)
        reload()
        val seen = statuses.contactStatuses.value.single()
        // Bob gets Ann's status as the one contact status, with the posted text in
        // encryptedContent.
        assertEquals(ann.id to "out for lunch", seen.userId to seen.statuses.single().encryptedContent)
        statuses.recordStatusView(seen.statuses.single().id)
        // Each pass reloads and checks again until the status shows as viewed.
        awaitMain("bob's view") {
            reload()
            statuses.contactStatuses.value.single().statuses.single().viewed == true
        }

        standIn.actAs(ann)
        reload()
        // Ann's own status shows Bob's one view.
        assertEquals(1, statuses.myStatuses.value.single().viewCount)
        statuses.deleteStatus(seen.statuses.single().id)
        // The local list empties first, and the reload after it shows that the server no longer
        // returns the status.
        awaitMain("the status gone") { statuses.myStatuses.value.isEmpty() }
        reload()
        assertTrue(statuses.myStatuses.value.isEmpty())
    }

    @Test
    fun theVaultPinGuardsItsItemsAWrongPinIsRefusedAndADeletedItemIsGone() {
        val ann = standIn.signUp("ann")
        standIn.actAs(ann)
        val vault = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[VaultViewModel::class.java]
        // A newly signed-up user's vault finishes loading with no PIN.
        awaitMain("the empty vault") { !vault.state.value.isLoading && !vault.state.value.hasPin }
        vault.setupPin("2468")
        // Setting the PIN leaves this session unlocked.
        awaitMain("the PIN set") { vault.state.value.hasPin && vault.state.value.isUnlocked && !vault.state.value.isLoading }
        // Adds the item "wifi" in the folder "passwords"; both are checked after unlocking in the
        // new session.
        vault.addItem("wifi", "password", "", "hunter2", 7, "passwords")
        awaitMain("the item") { vault.state.value.items.size == 1 }

        // A new sign-in is a new session: the vault is locked there.
        val token = runBlocking { ApiClient.authApi.login(AuthRequest("ann", "secret1")).body()!!.data!!.accessToken }
        // Switching to a fresh login token is the new session, whose vault must start locked.
        ApiClient.token = token
        val locked = VaultViewModel()
        awaitMain("the locked vault") { !locked.state.value.isLoading && locked.state.value.hasPin }
        // While locked, no items are shown even though one exists.
        assertEquals(false to emptyList<Any>(), locked.state.value.isUnlocked to locked.state.value.items)
        locked.unlockWithPin("1357")
        shadowOf(Looper.getMainLooper()).idle()
        awaitMain("the refusal") { locked.state.value.actionError != null }
        // A wrong PIN is refused with the error "wrong_pin" and leaves the vault locked.
        assertEquals("wrong_pin", locked.state.value.actionError)
        locked.unlockWithPin("2468")
        awaitMain("the unlocked items") { locked.state.value.isUnlocked && locked.state.value.items.isNotEmpty() }
        assertEquals(listOf("wifi" to "passwords"), locked.state.value.items.map { it.name to it.folder })
        // Loading the folder "notes" shows nothing, because the only item is in "passwords".
        locked.loadVault("notes")
        awaitMain("the notes filter") { !locked.state.value.isLoading }
        assertTrue(locked.state.value.items.isEmpty())

        // Removing the PIN takes the current PIN; afterwards a fresh view model opens with no PIN
        // and unlocked.
        locked.removePin("2468")
        awaitMain("the PIN removed") { !locked.state.value.hasPin }
        val reopened = VaultViewModel()
        awaitMain("the open vault") { !reopened.state.value.isLoading }
        assertEquals(false to true, reopened.state.value.hasPin to reopened.state.value.isUnlocked)

        // single() throws unless the one item is still there.
        reopened.deleteItem(reopened.state.value.items.single().id)
        awaitMain("the item deleted") { reopened.state.value.items.isEmpty() }
        // A fresh view model shows the deletion came from the server and not only from local
        // state.
        val emptied = VaultViewModel()
        awaitMain("the emptied vault") { !emptied.state.value.isLoading }
        assertTrue(emptied.state.value.items.isEmpty())
    }

    @Test
    fun fiveWrongPinsLockTheVaultOut() {
        standIn.actAs(standIn.signUp("ann"))
        val setup = VaultViewModel()
        setup.setupPin("2468")
        awaitMain("the PIN set") { setup.state.value.hasPin }
        // A new login token starts a session in which the vault is locked again.
        ApiClient.token = runBlocking { ApiClient.authApi.login(AuthRequest("ann", "secret1")).body()!!.data!!.accessToken }
        val vault = VaultViewModel()
        awaitMain("the locked vault") { !vault.state.value.isLoading && vault.state.value.hasPin }
        // Runs the unlock up to its request (which clears the last error), then waits for the answer.
        val unlock = { pin: String ->
            vault.unlockWithPin(pin)
            shadowOf(Looper.getMainLooper()).idle()
            awaitMain("the answer") { vault.state.value.actionError != null || vault.state.value.isUnlocked }
        }
        // Four wrong PINs each give "wrong_pin"; the fifth gives "vault_locked_out". After that
        // even the right PIN gets the same error, and the vault stays locked.
        repeat(4) {
            unlock("0000")
            assertEquals("wrong_pin", vault.state.value.actionError)
        }
        unlock("0000")
        assertEquals("vault_locked_out", vault.state.value.actionError)
        unlock("2468")
        assertEquals("vault_locked_out" to false, vault.state.value.actionError to vault.state.value.isUnlocked)
    }

    @Test
    fun aCreatedPackIsFoundInTheStoreInstalledAndItsStickerSent() {
        val (_, bob, chatId) = annAndBob()
        // Ann creates the pack "ann_faces", uploads an 8-byte file as smile.png and adds it as a
        // sticker; only the pack id is kept.
        val packId = runBlocking {
            val pack = ApiClient.chatApi.createStickerPack(CreateStickerPackRequest("ann_faces", "Ann faces")).body()!!.data!!
            val part = MultipartBody.Part.createFormData("file", "smile.png", ByteArray(8).toRequestBody("image/png".toMediaType()))
            val fileId = ApiClient.chatApi.uploadFile(part).body()!!.data!!.fileId
            ApiClient.chatApi.addStickerToPack(pack.id, AddStickerRequest(fileId, "😀"))
            pack.id
        }
        standIn.actAs(bob)
        val found = mutableStateOf(emptyList<StickerPack>())
        runBlocking {
            // Bob searches for "faces", and the result is read from the fifth state, found.
            loadStickerPacks("faces", mutableIntStateOf(0), mutableStateOf(emptyList()), mutableStateOf(null), found, mutableStateOf(true))
        }
        assertEquals(listOf(packId), found.value.map { it.id })
        // The explore page and the store's first tab show the featured packs.
        val featured = mutableStateOf(emptyList<StickerPack>())
        // With a null query, the featured packs land in the third state.
        runBlocking { loadStickerPacks(null, mutableIntStateOf(0), featured, mutableStateOf(null), mutableStateOf(emptyList()), mutableStateOf(true)) }
        assertEquals(listOf(packId), featured.value.map { it.id })
        val installed = mutableStateOf(emptySet<String>())
        // Toggling a pack that is not yet installed adds its id to the installed set.
        runBlocking { toggleStickerInstall(installed, packId) }
        assertEquals(setOf(packId), installed.value)

        val vm = chatViewModel()
        // After the install, the media delegate loads exactly one pack with one sticker for Bob.
        runBlocking { vm.mediaDelegate.loadStickerPacks() }
        val sticker = vm.mediaDelegate.stickerPacks.value.single().stickers.single()
        // The sticker is sent as its file URL, built from the base URL and the file id; for
        // example a file id f1 gives "<base>files/f1".
        val url = "${ApiClient.getBaseUrl()}files/${sticker.fileId}"
        // The optimistic message uses the local id opt_1, the same id passed as the last argument
        // below.
        val temp = Message(id = "opt_1", chatId = chatId, senderId = bob.id, content = url, type = "sticker", createdAt = "", status = "sending", isMine = true)
        // Runs the send body directly; the server must then hold exactly one message, of type
        // "sticker", whose content is the URL.
        runBlocking { vm.sendStickerMessageBody(chatId, bob.id, url, temp, "", "opt_1") }
        val sent = runBlocking { (ChatRepository().getMessagesPage(chatId) as ApiResult.Success).data.messages }
        assertEquals(listOf("sticker" to url), sent.map { it.type to it.content })
    }

    @Test
    fun aGifFoundBySearchIsSentAsItsUrl() {
        val (_, _, chatId) = annAndBob()
        val vm = chatViewModel()
        vm.mediaDelegate.searchGifs("cat")
        awaitMain("the GIFs") { vm.gifResults.value.isNotEmpty() }
        // The search for "cat" yields one GIF titled "happy cat".
        val gif = vm.gifResults.value.single() as GifItem
        assertEquals("happy cat", gif.title)
        // A GIF is sent as an ordinary message whose content is its URL.
        vm.sendMessage(chatId, gif.url)
        awaitMain("the sent GIF") {
            // Each pass fetches the chat's messages from the server until the URL is among them.
            runBlocking { (ChatRepository().getMessagesPage(chatId) as ApiResult.Success).data.messages }.any { it.content == gif.url }
        }
    }

    @Test
    fun theCreditsPageShowsTheBalanceAndTransactions() {
        standIn.actAs(standIn.signUp("ann"))
        // The seed values -1 and "stale" show that loadCredits overwrote them with a balance of 0
        // and an empty list, and left the error null.
        val balance = mutableStateOf(-1)
        val transactions = mutableStateOf<List<*>>(listOf("stale"))
        val error = mutableStateOf<String?>(null)
        runBlocking { loadCredits(mutableStateOf(true), balance, transactions, error) }
        assertEquals(Triple(0, emptyList<Any>(), null), Triple(balance.value, transactions.value, error.value))
    }
}
