/*
 * Launches MainActivity under Robolectric and reaches each settings page the way a user does: sign
 * in, open the Settings tab, then tap the page's entry. Each test acts on its page and checks the
 * effect where it lands: the StandIn server's state, shared preferences, intents the activity
 * started, toasts, a file in Downloads, or a local proxy socket. FakeAndroidKeyStore is installed
 * before each test, and MessageSyncHelper's notification flag is reset after each one. Image picks
 * are answered through the Gallery provider, and most tests end with finish() to drain the main
 * looper once the activity has closed.
 */
package com.lanlaro.app.ui.screens

import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import android.content.Context
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performTextInput
import com.lanlaro.app.FakeAndroidKeyStore
import com.lanlaro.app.MainActivity
import com.lanlaro.app.StandIn
import com.lanlaro.app.data.MessageSyncHelper
import com.lanlaro.app.data.SseFallbackService
import com.lanlaro.app.data.WebSocketManager
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.AuthRequest
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.blockUser
import com.lanlaro.app.data.repository.updateUserSettings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import org.robolectric.Robolectric
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isEnabled
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.json.JSONObject
import org.robolectric.shadows.ShadowToast
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import com.ai7talk.app.debug.R
import androidx.compose.ui.test.hasAnySibling
import java.net.ServerSocket
import kotlin.concurrent.thread

/** The settings tab's pages, opened from the app's start by their entries on the settings home. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    @get:Rule
    val standIn = StandIn()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun keystore() = FakeAndroidKeyStore.install()

    /** The notification switches are mirrored in MessageSyncHelper's fields, which outlive a test. */
    @After
    fun notificationsBackOn() {
        MessageSyncHelper.privateChatNotificationsEnabled = true
    }

    /**
     * Waits up to ten seconds until nodes with exactly [text] exist, or, when gone is true, until
     * none remain; whether the result is empty is compared against gone.
     */
    private fun waitFor(text: String, gone: Boolean = false) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() == gone }

    /** Signs in as [user], opens the settings tab and the entry titled (or described) [entry]. */
    private fun openFromSettings(user: StandIn.User, entry: String) {
        openSettings(user)
        // The first node with the entry's text or description is scrolled into view before the
        // click, so entries further down the list can be reached.
        compose.onAllNodes(hasText(entry) or hasContentDescription(entry)).onFirst().performScrollTo().performClick()
    }

    private fun openSettings(user: StandIn.User) {
        // The first-run coach marks over the chat list are for another test.
        standIn.coachMarksSeen(user)
        // Coach marks are marked as seen before sign-in, so they are never shown.
        standIn.signIn(compose, user)
        waitFor("Settings")
        compose.onAllNodesWithText("Settings").onFirst().performClick()
        // Log out shows that the settings home is open; waitForIdle then lets the list settle
        // before an entry is looked up.
        waitFor("Log out")
        compose.waitForIdle()
    }

    /** The intents the activity started (with or without a result) that have [action]. */
    private fun started(scenario: ActivityScenario<MainActivity>, action: String): List<Intent> {
        // Drains both of the shadow activity's queues, for-result starts first and then plain
        // starts; generateSequence stops at the first null, and intents with other actions are
        // consumed and dropped too.
        val found = mutableListOf<Intent>()
        scenario.onActivity { a ->
            found += generateSequence { shadowOf(a).nextStartedActivityForResult?.intent }.filter { it.action == action }
            found += generateSequence { shadowOf(a).nextStartedActivity }.filter { it.action == action }
        }
        return found
    }

    /** Answers the app's image pick with [file], as a gallery app would. */
    private fun pick(scenario: ActivityScenario<MainActivity>, file: File, asked: () -> Intent? = { started(scenario, Intent.ACTION_GET_CONTENT).firstOrNull() }) {
        // Registers Gallery under the authority gallery, so the URI below resolves to it.
        Robolectric.setupContentProvider(Gallery::class.java, "gallery")
        // The URI path is the file's own path, which Gallery.openFile opens directly.
        val uri = Uri.Builder().scheme("content").authority("gallery").path(file.path).build()
        var request: Intent? = null
        // asked is polled until it yields an intent, by default the first GET_CONTENT start; the
        // wallpaper test passes one that also taps the tile.
        compose.waitUntil(10_000) { request = asked(); request != null }
        // The result goes back to the pending request with the URI as its data.
        scenario.onActivity { shadowOf(it).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri)) }
    }

    /** A gallery app's provider: the test's files as content:// images. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every URI is reported as PNG, whatever the file holds.
         */
        override fun getType(uri: Uri) = "image/png"
        /**
         * Opens the file at the URI's path read-only; a URI without a path fails on the !!.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(File(uri.path!!), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** The profile page's upload button under the avatar: the first button with no label. */
    private val unlabelledButton = hasClickAction() and SemanticsMatcher("no label") {
        // A clickable node matches only when its semantics hold neither Text nor
        // ContentDescription.
        SemanticsProperties.Text !in it.config && SemanticsProperties.ContentDescription !in it.config
    }

    /**
     * Runs main-looper tasks due within the next second, after the activity has closed.
     */
    private fun finish() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun aPrivacyChoiceIsSavedOnTheServerAndReadBack() {
        val ann = standIn.signUp("ann")
        ActivityScenario.launch(MainActivity::class.java).use {
            openFromSettings(ann, "Privacy")
            waitFor("Last seen and online")
            compose.onNodeWithText("Last seen and online").performClick()
            // Nobody can appear more than once on the page; the first match is the one clicked.
            compose.onAllNodesWithText("Nobody").onFirst().performClick()
            // The choice goes out as both online_visibility and last_seen_visibility.
            compose.waitUntil(10_000) {
                // Reads both privacy keys under the server state's lock and waits until both are
                // nobody.
                synchronized(standIn.server.state) { standIn.server.state.accounts.getValue(ann.id).privacy.let { it["online_visibility"] to it["last_seen_visibility"] } } == ("nobody" to "nobody")
            }
            // Opened again, the page reads the choice back from the server.
            compose.onNodeWithContentDescription("Back").performClick()
            waitFor("Privacy")
            compose.onNodeWithText("Privacy").performClick()
            waitFor("Nobody")
        }
        finish()
    }

    @Test
    fun thePrivacyPageCountsTheBlockedUsersAndItsListUnblocksOne() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        // Blocks the second user over the API before launch, then clears the token so the app
        // signs in on its own.
        runBlocking { standIn.actAs(ann); ChatRepository().blockUser(bob.id); ApiClient.token = null }
        ActivityScenario.launch(MainActivity::class.java).use {
            openFromSettings(ann, "Privacy")
            // A clickable row whose text includes both the label and [count], so the row can be
            // awaited for a given count.
            val blockedRow = { count: String -> hasText("Blocked users") and hasText(count) and hasClickAction() }
            compose.waitUntil(10_000) { compose.onAllNodes(blockedRow("1")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(blockedRow("1")).performScrollTo().performClick()
            waitFor("bob")
            compose.onNode(hasText("Unblock") and hasClickAction()).performClick()
            // The unblock is checked on the server, then as the name leaving the list, then as the
            // count on the privacy page dropping to 0.
            compose.waitUntil(10_000) { synchronized(standIn.server.state) { standIn.server.state.accounts.getValue(ann.id).blocked.isEmpty() } }
            waitFor("bob", gone = true)
            compose.onNodeWithContentDescription("Back").performClick()
            compose.waitUntil(10_000) { compose.onAllNodes(blockedRow("0")).fetchSemanticsNodes().isNotEmpty() }
        }
        finish()
    }

    @Test
    fun aWrongCurrentPasswordIsRefused() {
        val ann = standIn.signUp("ann")
        ActivityScenario.launch(MainActivity::class.java).use {
            openFromSettings(ann, "Two-step verification")
            waitFor("Current password")
            compose.onNodeWithText("Current password").performTextInput("wrong12")
            compose.onNodeWithText("New password").performTextInput("better22")
            compose.onNodeWithText("Confirm password").performTextInput("better22")
            compose.onNodeWithText("Change password").performClick()
            waitFor("Incorrect password")
        }
        finish()
        // After the refused change, a login with the new password must still fail.
        val refused = runBlocking { ApiClient.authApi.login(AuthRequest("ann", "better22")) }
        assertTrue(!refused.isSuccessful)
    }

    @Test
    fun aPasswordChangedOnThePageSignsIn() {
        val ann = standIn.signUp("ann")
        ActivityScenario.launch(MainActivity::class.java).use {
            openFromSettings(ann, "Two-step verification")
            waitFor("Current password")
            compose.onNodeWithText("Current password").performTextInput("secret1")
            compose.onNodeWithText("New password").performTextInput("better22")
            compose.onNodeWithText("Confirm password").performTextInput("better22")
            compose.onNodeWithText("Change password").performClick()
            waitFor("Password changed")
        }
        finish()
        // A successful login with the new password shows that the server stored it.
        val login = runBlocking { ApiClient.authApi.login(AuthRequest("ann", "better22")) }
        assertTrue(login.isSuccessful)
    }

    @Test
    fun anotherSessionIsEnded() {
        val ann = standIn.signUp("ann")
        ActivityScenario.launch(MainActivity::class.java).use {
            openFromSettings(ann, "Devices")
            waitFor("This device")
            waitFor("End session")
            compose.onNodeWithText("End session").performClick()
            // Two nodes read End session; the dialog ancestor picks the confirm button over the
            // list's.
            compose.onNode(hasText("End session") and hasAnyAncestor(isDialog())).performClick()
            // The wait ends when exactly one session of this user remains on the server.
            compose.waitUntil(10_000) { synchronized(standIn.server.state) { standIn.server.state.sessions.values.count { it.userId == ann.id } } == 1 }
        }
        finish()
    }

    @Test
    fun theChosenThemeAndLanguageAreApplied() {
        val ann = standIn.signUp("ann")
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mars_talk_prefs", Context.MODE_PRIVATE)
        ActivityScenario.launch(MainActivity::class.java).use {
            openFromSettings(ann, "Appearance")
            waitFor("Light")
            compose.onNodeWithText("Light").performScrollTo().performClick()
            // Light is saved as theme_mode 1, and the read falls back to 0 until then.
            compose.waitUntil(5_000) { prefs.getInt("theme_mode", 0) == 1 }
            compose.onNodeWithText("English").performScrollTo().performClick()
            compose.waitUntil(5_000) { prefs.getString("language", null) == "en" }
        }
        finish()
        // After the activity closes, the process's default locale must be English, not only the
        // saved preference.
        assertEquals("en", java.util.Locale.getDefault().language)
    }

    @Test
    fun aNotificationSwitchIsSavedAsAUserSetting() {
        val ann = standIn.signUp("ann")
        ActivityScenario.launch(MainActivity::class.java).use {
            openFromSettings(ann, "Notifications")
            waitFor("Notifications for private messages")
            // Waits for a switch that is on, so the click below turns it off.
            compose.waitUntil(5_000) { compose.onAllNodes(isToggleable() and isOn()).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodes(isToggleable()).onFirst().performClick()
            compose.waitUntil(10_000) {
                // Switching it off must reach the server as setting notif_private_enabled with the
                // string value 0.
                synchronized(standIn.server.state) { standIn.server.state.accounts.getValue(ann.id).settings["notif_private_enabled"]?.asString } == "0"
            }
        }
        finish()
    }

    /**
     * Clicks each digit as a clickable node with that text; inDialog limits matches to nodes
     * inside a dialog, so that onNode finds just one.
     */
    private fun typePin(pin: String, inDialog: Boolean) = pin.forEach { digit ->
        val key = hasText(digit.toString()) and hasClickAction()
        compose.onNode(if (inDialog) key and hasAnyAncestor(isDialog()) else key).performClick()
    }

    @Test
    fun theAppLocksWithAPinSetOnThePrivacyPageAndUnlocksWithIt() {
        val ann = standIn.signUp("ann")
        val privacy = RuntimeEnvironment.getApplication().getSharedPreferences("mars_privacy", Context.MODE_PRIVATE)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openFromSettings(ann, "Privacy")
            waitFor("App lock")
            // The toggles in page order: read receipts, relay calls, screen protection, app lock.
            compose.onAllNodes(isToggleable())[3].performScrollTo().performClick()
            waitFor("New PIN")
            typePin("2468", inDialog = true)
            waitFor("Repeat the new PIN")
            typePin("2468", inDialog = true)
            // The lock is set once app_lock_enabled is true in the mars_privacy preferences.
            compose.waitUntil(5_000) { privacy.getBoolean("app_lock_enabled", false) }
            var locked = true
            // The activity is locked directly through its isLocked flag.
            scenario.onActivity { it.isLocked = true }
            waitFor("PIN")
            // The lock screen's keypad is matched outside any dialog.
            typePin("2468", inDialog = false)
            // isLocked is read on the activity each poll, and the wait ends when the PIN has
            // unlocked it.
            compose.waitUntil(5_000) { scenario.onActivity { locked = it.isLocked }; !locked }
        }
        finish()
    }

    @Test
    fun anAvatarPickedOnTheProfilePageIsCroppedAndUploadedThenRandomizedAndRemoved() {
        val ann = standIn.signUp("ann")
        // The account is read again below as the server changes it, so its avatar fields show each
        // step.
        val account = standIn.server.state.accounts.getValue(ann.id)
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png")
        // A 300 by 200 PNG, wider than it is tall.
        ImageIO.write(BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", photo)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openFromSettings(ann, "Edit profile")
            waitFor("Reset / randomize avatar")
            compose.onAllNodes(unlabelledButton).onFirst().performClick()
            pick(scenario, photo)
            // Waits for Save to be enabled after the pick.
            compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("Save") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithContentDescription("Save").performClick()
            // What arrives is the crop (a JPEG), not the picked PNG.
            compose.waitUntil(10_000) { synchronized(standIn.server.state) { account.avatarFileId?.let { standIn.server.state.files[it]?.mime } } == "image/jpeg" }
            // Kept so the reset can be shown to produce a different file id.
            val uploaded = account.avatarFileId
            compose.onNodeWithText("Reset / randomize avatar").performClick()
            // The reset must leave an avatar that is not null and differs from the uploaded one.
            compose.waitUntil(10_000) { synchronized(standIn.server.state) { account.avatarFileId.let { it != null && it != uploaded } } }
            compose.onNodeWithContentDescription("Remove avatar").performClick()
            compose.onNode(hasText("Remove") and hasAnyAncestor(isDialog())).performClick()
            compose.waitUntil(10_000) { synchronized(standIn.server.state) { account.avatarFileId } == null }
        }
        finish()
    }

    @Test
    fun anAvatarOverFiveMegabytesIsRefused() {
        val ann = standIn.signUp("ann")
        // One byte over 5 MiB: 5 * 1024 * 1024 + 1 = 5,242,881 zero bytes.
        val big = File(RuntimeEnvironment.getApplication().cacheDir, "big.png").apply { writeBytes(ByteArray(5 * 1024 * 1024 + 1)) }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openFromSettings(ann, "Edit profile")
            waitFor("Reset / randomize avatar")
            compose.onAllNodes(unlabelledButton).onFirst().performClick()
            pick(scenario, big)
            waitFor("The image file is too large. Choose a smaller photo.")
            // No Save button is shown, so nothing can be uploaded.
            assertTrue(compose.onAllNodes(hasContentDescription("Save")).fetchSemanticsNodes().isEmpty())
        }
        finish()
    }

    @Test
    fun aFreeUserIsRefusedACustomWallpaper() {
        val ann = standIn.signUp("ann")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openFromSettings(ann, "Appearance")
            waitFor("Light")
            tapCustomWallpaper()
            // The tap's toast is read straight away; ShadowToast keeps the text of the latest
            // toast.
            assertEquals("This feature is part of a premium plan.", ShadowToast.getTextOfLatestToast())
            // No document picker was started.
            assertTrue(started(scenario, Intent.ACTION_OPEN_DOCUMENT).isEmpty())
        }
        finish()
    }

    /** The custom tile: the last of the wallpaper grid, scrolled to its end. */
    private fun tapCustomWallpaper() {
        // Scrolls the grid into view and swipes up, so its last tile is composed.
        compose.onNode(hasScrollToIndexAction()).performScrollTo().performTouchInput { swipeUp() }
        // The last clickable node inside the scrollable grid is the custom tile, clicked through
        // its OnClick semantics action.
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollToIndexAction())).onLast().performSemanticsAction(SemanticsActions.OnClick)
    }

    @Test
    fun aPaidUserSetsACustomWallpaper() {
        val ann = standIn.signUp("ann")
        // The plus tier is what lets the tile open a picker.
        standIn.server.setSubscriptionTier(ann.id, "plus")
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "wall.png").apply { writeBytes(ByteArray(10)) }
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mars_talk_prefs", Context.MODE_PRIVATE)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openFromSettings(ann, "Appearance")
            waitFor("Light")
            // The tile asks for an image once the page has the tier from GET subscription.
            pick(scenario, photo) { tapCustomWallpaper(); started(scenario, Intent.ACTION_OPEN_DOCUMENT).firstOrNull() }
            // The saved background is the picked content URI: scheme content, authority gallery,
            // then the file's path.
            compose.waitUntil(5_000) { prefs.getString("custom_bg_uri", null) == "content://gallery" + photo.path }
        }
        finish()
    }

    @Test
    fun anEncryptedKeyBackupIsWrittenToDownloads() {
        val ann = standIn.signUp("ann")
        ActivityScenario.launch(MainActivity::class.java).use {
            openFromSettings(ann, "Encryption")
            waitFor("Export keys")
            compose.onAllNodesWithText("Export keys").onFirst().performClick()
            // The fields and the button are matched inside the dialog, because the page shows
            // Export keys outside it as well.
            val inDialog = hasAnyAncestor(isDialog())
            compose.onNode(hasText("Password") and hasSetTextAction() and inDialog).performTextInput("backup1")
            compose.onNode(hasText("Confirm password") and hasSetTextAction() and inDialog).performTextInput("backup1")
            compose.onNode(hasText("Export keys") and hasClickAction() and inDialog).performClick()
            waitFor("Keys saved to Downloads")
        }
        finish()
        // Exactly one file ending in .mars-keys must be in public Downloads, and its JSON must
        // hold a non-empty encrypted_bundle.
        val file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles()!!.single { it.name.endsWith(".mars-keys") }
        assertTrue(JSONObject(file.readText()).getString("encrypted_bundle").isNotEmpty())
    }

    @Test
    fun aBugReportOpensAMessageWithTheAppVersion() {
        val ann = standIn.signUp("ann")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openFromSettings(ann, "Report a bug")
            var chooser: Intent? = null
            // The chooser's wrapped EXTRA_INTENT is the message, checked for its subject and for
            // the app version in its text.
            compose.waitUntil(10_000) { chooser = started(scenario, Intent.ACTION_CHOOSER).firstOrNull(); chooser != null }
            @Suppress("DEPRECATION")
            val message = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals("Report a bug", message.getStringExtra(Intent.EXTRA_SUBJECT))
            assertTrue(message.getStringExtra(Intent.EXTRA_TEXT)!!.contains("1.0.2"))
        }
        finish()
    }

    @Test
    fun aSettingSavedOnAnotherDeviceArrivesThroughTheSettingsSyncEvent() {
        val ann = standIn.signUp("ann")
        val privacy = RuntimeEnvironment.getApplication().getSharedPreferences("mars_privacy", Context.MODE_PRIVATE)
        ActivityScenario.launch(MainActivity::class.java).use {
            openSettings(ann)
            // The live feed: on a device the app starts this service after sign-in.
            val feed = Robolectric.buildService(SseFallbackService::class.java).create().startCommand(0, 1)
            // Waits until WebSocketManager reports it is authenticated, so the change below
            // happens while the feed is listening.
            standIn.waitFor(compose, "the live feed's sign-in") { WebSocketManager._isAuthenticated.get() }
            // Ann's other device, signed in on its own, saves who sees her status.
            runBlocking {
                // The second device logs in for its own token, which replaces ApiClient.token for
                // the settings update.
                ApiClient.token = ApiClient.authApi.login(AuthRequest("ann", "secret1")).body()!!.data!!.accessToken
                ChatRepository().updateUserSettings(mapOf("status_visibility" to 2))
            }
            // The read falls back to 1, so 2 shows that the synced value was stored.
            standIn.waitFor(compose, "the synced setting") { privacy.getInt("status_visibility", 1) == 2 }
            // The service is destroyed before the activity closes.
            feed.destroy()
        }
        finish()
    }

    @Test
    fun anEmailIsAddedAndTheAccountDeletedWithThePassword() {
        val ann = standIn.signUp("ann")
        val state = standIn.server.state
        ActivityScenario.launch(MainActivity::class.java).use {
            openFromSettings(ann, "Account")
            waitFor("Add email")
            compose.onNodeWithText("Add email").performClick()
            // onNode requires exactly one text field here, the email field.
            compose.onNode(hasSetTextAction()).performTextInput("ann@example.org")
            compose.onNodeWithText("Save").performClick()
            compose.waitUntil(10_000) { synchronized(state) { state.accounts.getValue(ann.id).email } == "ann@example.org" }
            compose.onNodeWithText("Delete account").performScrollTo().performClick()
            compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("secret1")
            compose.onNode(hasText("Delete account") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
            // The account must be gone from the server, after which the app shows sign-in.
            compose.waitUntil(10_000) { synchronized(state) { ann.id !in state.accounts } }
            waitFor("Sign in")
        }
        finish()
    }

    @Test
    fun theFeatureTourRunToItsEndIsRecordedAsCompleted() {
        val ann = standIn.signUp("ann")
        ActivityScenario.launch(MainActivity::class.java).use {
            openFromSettings(ann, "Help")
            waitFor("Feature tour")
            compose.onNodeWithText("Feature tour").performScrollTo().performClick()
            waitFor("Next")
            // Clicks Next until no Next remains, then Done ends the tour.
            while (compose.onAllNodesWithText("Next").fetchSemanticsNodes().isNotEmpty()) compose.onNodeWithText("Next").performClick()
            compose.onNodeWithText("Done").performClick()
            compose.waitUntil(10_000) {
                // Completion must be saved as setting onboarding_tour_completed, read as a boolean
                // true.
                synchronized(standIn.server.state) { standIn.server.state.accounts.getValue(ann.id).settings["onboarding_tour_completed"]?.asBoolean } == true
            }
        }
        finish()
    }

    @Test
    fun aProxySetOnTheDataPageCarriesTheAppsRequests() {
        val ann = standIn.signUp("ann")
        val app = RuntimeEnvironment.getApplication()
        try {
            // ServerSocket(0) binds a free port to act as the proxy; accept gives up after 20
            // seconds instead of hanging.
            ServerSocket(0).use { proxy ->
                proxy.soTimeout = 20_000
                ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                    openFromSettings(ann, "Data and storage")
                    waitFor("Use proxy")
                    compose.onNode(isToggleable() and hasAnySibling(hasText("Use proxy"))).performScrollTo().performClick()
                    compose.onNodeWithText("HTTP").performScrollTo().performClick()
                    // The first two text fields are host and port, in page order.
                    compose.onAllNodes(hasSetTextAction())[0].performTextInput("localhost")
                    compose.onAllNodes(hasSetTextAction())[1].performTextInput(proxy.localPort.toString())
                    // Leaving the page rebuilds the client with the proxy.
                    scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                    waitFor("Log out")
                    // The request runs on another thread so this one can accept on the proxy;
                    // runCatching absorbs its failure, because the proxy never answers.
                    thread { runCatching { runBlocking { ApiClient.authApi.getProfile() } } }
                    // Only the request line is read; through an HTTP proxy it carries the absolute
                    // URL, and after the method that URL must start with the server's base URL.
                    val request = proxy.accept().use { it.getInputStream().bufferedReader().readLine() }
                    assertTrue(request, request.substringAfter(" ").startsWith(standIn.server.baseUrl))
                }
            }
        } finally {
            // The client outlives the test: it goes back to direct connections.
            app.getSharedPreferences("mars_data_storage", Context.MODE_PRIVATE).edit().clear().commit()
            // init rebuilds the client from the data preferences that were just cleared.
            ApiClient.init(app, app.getSharedPreferences("mars_talk", Context.MODE_PRIVATE))
        }
        finish()
    }

    @Test
    fun theChosenTextSizeIsSaved() {
        val ann = standIn.signUp("ann")
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mars_talk_prefs", Context.MODE_PRIVATE)
        ActivityScenario.launch(MainActivity::class.java).use {
            openFromSettings(ann, "Appearance")
            waitFor("16sp")
            // The page's sliders in order: text size, bubble corners.
            compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo(16f, 12f..24f, 5)))[0]
                .performScrollTo().performSemanticsAction(SemanticsActions.SetProgress) { it(20f) }
            waitFor("20sp")
            // The text size must be saved as the float 20 under font_size.
            compose.waitUntil(5_000) { prefs.getFloat("font_size", 0f) == 20f }
        }
        finish()
    }

    @Test
    fun theAboutPageShowsTheAppVersion() {
        val ann = standIn.signUp("ann")
        ActivityScenario.launch(MainActivity::class.java).use {
            openFromSettings(ann, "About")
            // Waits for the encryption info text from resources before checking for the version
            // line.
            waitFor(RuntimeEnvironment.getApplication().getString(R.string.encryption_info_text))
            assertTrue(compose.onAllNodes(hasText("Version 1.0.2")).fetchSemanticsNodes().isNotEmpty())
        }
        finish()
    }
}
