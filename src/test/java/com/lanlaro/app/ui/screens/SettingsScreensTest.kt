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
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.AuthRequest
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

    private fun waitFor(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /** Signs in as [user], opens the settings tab and the entry titled [entry]. */
    private fun openFromSettings(user: StandIn.User, entry: String) {
        // The first-run coach marks over the chat list are for another test.
        RuntimeEnvironment.getApplication().getSharedPreferences("mars_talk", Context.MODE_PRIVATE)
            .edit().putBoolean("mars_coach_done_${user.id}", true).commit()
        standIn.signIn(compose, user)
        waitFor("Settings")
        compose.onAllNodesWithText("Settings").onFirst().performClick()
        waitFor("Log out")
        compose.waitForIdle()
        compose.onNodeWithText(entry).performScrollTo().performClick()
    }

    private fun finish() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun aPrivacyChoiceIsSavedOnTheServerAndReadBack() {
        val ann = standIn.signUp("ann")
        ActivityScenario.launch(MainActivity::class.java).use {
            openFromSettings(ann, "Privacy")
            waitFor("Last seen and online")
            compose.onNodeWithText("Last seen and online").performClick()
            compose.onAllNodesWithText("Nobody").onFirst().performClick()
            // The choice goes out as both online_visibility and last_seen_visibility.
            compose.waitUntil(10_000) {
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
            compose.onNode(hasText("End session") and hasAnyAncestor(isDialog())).performClick()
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
            compose.waitUntil(5_000) { prefs.getInt("theme_mode", 0) == 1 }
            compose.onNodeWithText("English").performScrollTo().performClick()
            compose.waitUntil(5_000) { prefs.getString("language", null) == "en" }
        }
        finish()
        assertEquals("en", java.util.Locale.getDefault().language)
    }

    @Test
    fun aNotificationSwitchIsSavedAsAUserSetting() {
        val ann = standIn.signUp("ann")
        ActivityScenario.launch(MainActivity::class.java).use {
            openFromSettings(ann, "Notifications")
            waitFor("Notifications for private messages")
            compose.waitUntil(5_000) { compose.onAllNodes(isToggleable() and isOn()).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodes(isToggleable()).onFirst().performClick()
            compose.waitUntil(10_000) {
                synchronized(standIn.server.state) { standIn.server.state.accounts.getValue(ann.id).settings["notif_private_enabled"]?.asString } == "0"
            }
        }
        finish()
    }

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
            compose.waitUntil(5_000) { privacy.getBoolean("app_lock_enabled", false) }
            var locked = true
            scenario.onActivity { it.isLocked = true }
            waitFor("PIN")
            typePin("2468", inDialog = false)
            compose.waitUntil(5_000) { scenario.onActivity { locked = it.isLocked }; !locked }
        }
        finish()
    }
}
