package com.lanlaro.app

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import androidx.test.core.app.ActivityScenario
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.AccountVault
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.api.ServerConfig
import com.lanlaro.app.data.model.AddContactRequest
import com.lanlaro.app.data.model.CreateChatRequest
import com.lanlaro.app.data.model.TwoFactorEnableRequest
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.OfflineQueue
import com.lanlaro.app.data.repository.PendingMessage
import com.lanlaro.app.data.repository.verifyContact
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.stub.server.Totp
import com.lanlaro.stub.server.callStore
import com.lanlaro.stub.server.reports
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Sessions and profiles: the 2FA step, restoring the session at start, switching accounts, a dead
 * refresh token, removing a stored account, the login screen's server switch, the auto-login extra,
 * the onboarding, editing one's profile, the contacts tab, an @name link to a profile (contact, block,
 * report).
 */
@RunWith(RobolectricTestRunner::class)
class AccountsTest {
    /**
     * Supplies the users, the server state and the sign-in, actAs, coachMarksSeen and waitFor
     * helpers these tests call.
     */
    @get:Rule
    val standIn = StandIn()

    /**
     * An empty compose rule launches no activity itself; each test starts its own ActivityScenario
     * and the rule finds the UI it shows.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun keyStore() {
        // The fake keystore is installed before the vault's first load.
        FakeAndroidKeyStore.install()
        // The vault's keyset is made once here, not by two threads racing at the first sign-in.
        AccountVault.loadAccounts(context)
    }

    /**
     * Waits up to 15 seconds for at least one node whose text equals text exactly; on timeout
     * waitUntil throws and the test fails.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The what text names the thing awaited.
     */
    private fun waitFor(what: String, done: () -> Boolean) = standIn.waitFor(compose, what, done)

    /**
     * True when at least one node matches; unlike onNode it does not require a single match.
     */
    private fun shown(matcher: SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

    /** Stores [user]'s session as the active account, as a sign-in leaves it. */
    private fun storeSession(user: StandIn.User, refreshToken: String?) {
        // user.name fills both name positions and the fourth position is null; a null refreshToken
        // stores no refresh token.
        AccountVault.upsertAccount(context, AccountVault.StoredAccount(user.id, user.name, user.name, null, user.token, refreshToken))
        // The app reads these flags at start: onboarding is done and this user is the active
        // account.
        context.getSharedPreferences("mars_talk", Context.MODE_PRIVATE).edit()
            .putBoolean("onboarded", true).putString("active_user_id", user.id).apply()
    }

    /**
     * Turns on 2FA for user and returns the secret, so a test can compute valid codes later.
     */
    private fun enable2fa(user: StandIn.User): String = runBlocking {
        standIn.actAs(user)
        val secret = ApiClient.authApi.setup2FA().body()!!.data!!.secret
        // The code is computed at the server's own clock, so it matches the time the server checks
        // against.
        ApiClient.authApi.enable2FA(TwoFactorEnableRequest(Totp.code(secret, standIn.server.state.now())))
        // Dropping the token leaves the app to start signed out.
        ApiClient.token = null
        secret
    }

    @Test
    fun aWrongTwoFactorCodeShowsTheServersMessage() {
        val ann = standIn.signUp("ann")
        enable2fa(ann)
        ActivityScenario.launch(MainActivity::class.java).use {
            standIn.signIn(compose, ann)
            waitForText("Two-step verification")
            // A fixed code that the test expects the server to reject.
            compose.onNodeWithText("Two-step verification code").performTextInput("000000")
            compose.onNode(hasText("Verify") and hasClickAction()).performClick()
            waitForText("Invalid verification code")
        }
    }

    @Test
    fun withTwoFactorOnTheCodeSignsInToTheChatList() {
        val ann = standIn.signUp("ann")
        val secret = enable2fa(ann)
        standIn.coachMarksSeen(ann)
        ActivityScenario.launch(MainActivity::class.java).use {
            standIn.signIn(compose, ann)
            waitFor("the 2FA screen") { shown(hasText("Two-step verification")) }
            // The code is computed at the moment of input from the same secret and the server
            // clock.
            compose.onNodeWithText("Two-step verification code").performTextInput(Totp.code(secret, standIn.server.state.now()))
            compose.onNode(hasText("Verify") and hasClickAction()).performClick()
            // Both the client's user id and the visible list must hold, so a half-finished sign-in
            // does not pass.
            waitFor("the chat list") { ApiClient.userId == ann.id && shown(hasText("Chats")) }
        }
    }

    @Test
    fun theChatListsTwoStepNudgeOpensThePasswordPage() {
        // Ann has no 2FA here, which is the case in which the test expects the nudge.
        val ann = standIn.signUp("ann")
        standIn.coachMarksSeen(ann)
        ActivityScenario.launch(MainActivity::class.java).use {
            standIn.signIn(compose, ann)
            waitFor("the nudge") { shown(hasText("Set up two-step verification") and hasClickAction()) }
            compose.onNode(hasText("Set up two-step verification") and hasClickAction()).performClick()
            waitFor("the password page") { shown(hasText("Change password")) }
        }
    }

    @Test
    fun theSavedSessionIsRestoredAtStart() {
        val ann = standIn.signUp("ann")
        // No refresh token: the session is restored from the stored access token alone.
        storeSession(ann, null)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(15_000) { ApiClient.userId == ann.id }
            waitForText("Chats")
        }
    }

    @Test
    fun aDeadRefreshTokenReturnsToLogin() {
        val ann = standIn.signUp("ann")
        // The refresh token of ann's first session is read and all her sessions are ended under
        // one lock, so the token is dead before the app sees it.
        val state = standIn.server.state
        // The server ends the session: its access and refresh tokens stop working.
        val refresh = synchronized(state) { state.sessions.values.first { it.userId == ann.id }.refreshToken.also { state.endSessions(ann.id) } }
        storeSession(ann, refresh)
        ActivityScenario.launch(MainActivity::class.java).use {
            // The two waits in order show the app first restored the session and then dropped it
            // when the refresh failed.
            waitFor("the restored session") { ApiClient.userId == ann.id }
            waitFor("the login screen") { ApiClient.userId == null && shown(hasText("Sign in") and hasClickAction()) }
        }
    }

    /** Launches with the link https://chat.example/@bob, signs in as [user] and waits for bob's profile. */
    private fun openBobsProfileFromLink(user: StandIn.User, then: () -> Unit) {
        // An explicit component plus the link as data, so MainActivity receives the view intent
        // directly.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://chat.example/@bob"), context, MainActivity::class.java)
        ActivityScenario.launch<MainActivity>(link).use {
            standIn.signIn(compose, user)
            // The profile's More button marks that bob's profile has opened.
            compose.waitUntil(15_000) { compose.onAllNodes(hasText("More") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
            then()
        }
    }

    @Test
    fun anAtNameLinkOpensTheProfileWhereTheContactIsAddedAndRemoved() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        // The account object is taken once; its contacts are only read inside the lock below.
        val account = standIn.server.state.accounts.getValue(ann.id)
        openBobsProfileFromLink(ann) {
            compose.onNode(hasText("More") and hasClickAction()).performClick()
            compose.onNodeWithText("Add contact").performClick()
            compose.waitUntil(10_000) { synchronized(standIn.server.state) { bob.id in account.contacts } }
            compose.onNode(hasText("More") and hasClickAction()).performClick()
            // After the add, the reopened menu is expected to offer Remove contact instead.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("Remove contact")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Remove contact").performClick()
            compose.waitUntil(10_000) { synchronized(standIn.server.state) { bob.id !in account.contacts } }
        }
    }

    @Test
    fun anInviteLinkAtLaunchOpensTheJoinScreenAfterSignIn() {
        val ann = standIn.signUp("ann")
        // Bob creates the group and the invite; the join code is the link's last path segment.
        standIn.actAs(standIn.signUp("bob"))
        val chatId = runBlocking { ApiClient.chatApi.createChat(CreateChatRequest("group", emptyList(), "Hikers")).body()!!.data!!.id }
        val code = runBlocking { ApiClient.chatApi.generateInviteLink(chatId).body()!!.data!!.inviteLink!!.substringAfterLast('/') }
        // Clearing token and user id makes the app start signed out, so the link must survive the
        // sign-in.
        ApiClient.token = null
        ApiClient.userId = null
        standIn.coachMarksSeen(ann)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://chat.example/join/$code"), context, MainActivity::class.java)
        ActivityScenario.launch<MainActivity>(link).use {
            standIn.signIn(compose, ann)
            waitFor("the join screen") { shown(hasText("Join") and hasClickAction()) }
            compose.onNode(hasText("Join") and hasClickAction()).performClick()
            // The !! fails the wait with an exception if the chat is missing from the server
            // state.
            waitFor("the membership") { synchronized(standIn.server.state) { ann.id in standIn.server.state.chats[chatId]!!.members.keys } }
        }
    }

    @Test
    fun theSwitcherOpensToAnotherStoredAccountAndBack() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        // Ann is stored last, so her id is the active_user_id at launch.
        storeSession(bob, null)
        storeSession(ann, null)
        standIn.coachMarksSeen(ann)
        standIn.coachMarksSeen(bob)
        ActivityScenario.launch(MainActivity::class.java).use {
            // Two rounds: ann to bob, then bob back to ann.
            for ((from, to) in listOf(ann to bob, bob to ann)) {
                // A long press on one's avatar in the chat list opens the switcher.
                val initials = from.name.take(2).uppercase()
                // Waits for exactly one node with the initials, for example AN for ann, because
                // onNodeWithText fails when several nodes match.
                compose.waitUntil(15_000) { compose.onAllNodes(hasText(initials)).fetchSemanticsNodes().size == 1 }
                compose.onNodeWithText(initials).performTouchInput { longClick() }
                // The switcher shows the other account as @name.
                waitForText("@${to.name}")
                compose.onNodeWithText(to.name).performClick()
                compose.waitUntil(15_000) { ApiClient.userId == to.id }
                // The switcher closes once the new account's profile and chats are loaded.
                compose.waitUntil(15_000) { compose.onAllNodes(hasText("@${to.name}")).fetchSemanticsNodes().isEmpty() }
            }
        }
    }

    @Test
    fun theSwitcherRemovesAStoredAccount() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        storeSession(bob, null)
        storeSession(ann, null)
        standIn.coachMarksSeen(ann)
        ActivityScenario.launch(MainActivity::class.java).use {
            // AN is ann's initials, the active account's avatar.
            compose.waitUntil(15_000) { compose.onAllNodes(hasText("AN")).fetchSemanticsNodes().size == 1 }
            compose.onNodeWithText("AN").performTouchInput { longClick() }
            waitForText("@bob")
            compose.onNodeWithContentDescription("Remove account").performClick()
            // Bob is no longer listed nor kept on the device; Ann stays signed in.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("@bob")).fetchSemanticsNodes().isEmpty() }
            // The vault no longer holds bob's account after the removal.
            assertNull(AccountVault.getAccount(context, bob.id))
            assertEquals(ann.id, ApiClient.userId)
        }
    }

    @Test
    fun theLoginScreensServerSwitchIsSavedAndTheSettingStillNamesTheStandIn() {
        val ann = standIn.signUp("ann")
        standIn.coachMarksSeen(ann)
        ActivityScenario.launch(MainActivity::class.java).use {
            // Start leads from the first screen to the login screen.
            compose.onNodeWithText("Start").performClick()
            try {
                // The dev option may sit below the visible area, so it is scrolled to first.
                compose.onNodeWithText("dev").performScrollTo().performClick()
                assertEquals("dev", ServerConfig.currentEnv)
                // The choice is saved under server_env in mars_talk.
                assertEquals("dev", context.getSharedPreferences("mars_talk", Context.MODE_PRIVATE).getString("server_env", null))
                // The server setting wins over both environments' fixed addresses: signing in reaches the stand-in.
                compose.onNodeWithText("Username").performTextInput(ann.name)
                // secret1 is the password this test signs in with for users made by signUp.
                compose.onNodeWithText("Password").performTextInput("secret1")
                compose.onNode(hasText("Sign in") and hasClickAction()).performClick()
                waitFor("the chat list") { ApiClient.userId == ann.id && shown(hasText("Chats")) }
            } finally {
                // ApiClient's environment goes back to prod whether or not the checks passed,
                // since that object outlives this test.
                ApiClient.setEnvironment("prod")
            }
        }
    }

    @Test
    fun theAutoLoginExtraSignsIn() {
        val ann = standIn.signUp("ann")
        standIn.coachMarksSeen(ann)
        // The extra carries name and password as name:password; no login screen is touched.
        val intent = Intent(context, MainActivity::class.java).putExtra("auto_login", "ann:secret1")
        ActivityScenario.launch<MainActivity>(intent).use {
            waitFor("the chat list") { ApiClient.userId == ann.id && shown(hasText("Chats")) }
        }
    }

    @Test
    fun aSessionBeforeTheTourOpensTheOnboardingThenTheChatList() {
        val ann = standIn.signUp("ann")
        storeSession(ann, null)
        standIn.coachMarksSeen(ann)
        // commit writes at once and overrides the onboarded flag storeSession set, so the app
        // starts before the tour.
        context.getSharedPreferences("mars_talk", Context.MODE_PRIVATE).edit().putBoolean("onboarded", false).commit()
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("the onboarding") { shown(hasText("You are in")) }
            compose.onNode(hasText("Continue") and hasClickAction()).performClick()
            waitFor("the chat list") { shown(hasText("Chats")) }
        }
    }

    @Test
    fun theProfileReportsTheUser() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        openBobsProfileFromLink(ann) {
            // The Report row may lie below the fold, so it is scrolled into view first.
            compose.onNode(hasText("Report") and hasClickAction()).performScrollTo().performClick()
            compose.onNodeWithText("Spam").performClick()
            // The dialog's confirm button also reads Report; the dialog ancestor picks it over the
            // profile row.
            compose.onNode(hasText("Report") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
            // The picked Spam reason must reach the server as spam against bob as a user.
            waitFor("the report") { synchronized(standIn.server.state) { standIn.server.state.reports.any { it.targetType == "user" && it.targetId == bob.id && it.reason == "spam" } } }
        }
    }

    @Test
    fun theSettingsProfileCardEditsTheDisplayName() {
        val ann = standIn.signUp("ann")
        standIn.coachMarksSeen(ann)
        ActivityScenario.launch(MainActivity::class.java).use {
            standIn.signIn(compose, ann)
            waitFor("the chat list") { shown(hasText("Settings")) }
            // More than one node can read Settings; the first is clicked.
            compose.onAllNodes(hasText("Settings")).onFirst().performClick()
            // The card text holds @ann among other text, hence the substring match.
            waitFor("the profile card") { shown(hasText("@ann", substring = true) and hasClickAction()) }
            compose.onNode(hasText("@ann", substring = true) and hasClickAction()).performClick()
            waitFor("the edit page") { shown(hasSetTextAction() and hasText("ann")) }
            // The display name's field comes first, then the username's (both "ann").
            compose.onAllNodes(hasSetTextAction() and hasText("ann")).onFirst().performTextReplacement("Ann Lee")
            compose.onNode(hasText("Save") and hasClickAction()).performScrollTo().performClick()
            // Passes only once the server stores the new display name.
            waitFor("the new name") { synchronized(standIn.server.state) { standIn.server.state.accounts.getValue(ann.id).displayName } == "Ann Lee" }
        }
    }

    @Test
    fun theContactsTabListsMyContacts() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        // The contact is added on the server as ann before launch, and the token is dropped again.
        runBlocking {
            standIn.actAs(ann)
            ApiClient.chatApi.addContact(AddContactRequest(bob.id))
            ApiClient.token = null
        }
        standIn.coachMarksSeen(ann)
        ActivityScenario.launch(MainActivity::class.java).use {
            standIn.signIn(compose, ann)
            waitFor("the chat list") { shown(hasText("Contacts")) }
            // Contacts may appear more than once; the first match is clicked.
            compose.onAllNodes(hasText("Contacts")).onFirst().performClick()
            waitFor("bob in the list") { shown(hasText("bob")) }
        }
    }

    @Test
    fun theNewMessagePageFindsAUserByName() {
        val ann = standIn.signUp("ann")
        standIn.signUp("bob")
        standIn.coachMarksSeen(ann)
        ActivityScenario.launch(MainActivity::class.java).use {
            standIn.signIn(compose, ann)
            waitFor("the chat list") { shown(hasContentDescription("New message")) }
            compose.onNode(hasContentDescription("New message")).performClick()
            waitFor("the search field") { shown(hasSetTextAction()) }
            // A partial name, so the search must match on a prefix.
            compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("bo")
            waitFor("bob among the results") { shown(hasText("bob")) }
        }
    }

    @Test
    fun theLinkedProfileCallsTheUser() {
        // Audio recording is granted before launch.
        shadowOf(context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val ann = standIn.signUp("ann")
        standIn.signUp("bob")
        openBobsProfileFromLink(ann) {
            compose.onNode(hasText("Call") and hasClickAction()).performClick()
            // Passes once the server holds any call with ann as caller.
            waitFor("ann's call") { synchronized(standIn.server.state) { standIn.server.state.callStore.calls.values.any { it.callerId == ann.id } } }
        }
    }

    @Test
    fun theProfileBlocksAndUnblocks() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        val account = standIn.server.state.accounts.getValue(ann.id)
        openBobsProfileFromLink(ann) {
            compose.onNode(hasText("Block") and hasClickAction()).performScrollTo().performClick()
            // The confirm button in the dialog also reads Block, so the dialog ancestor tells it
            // apart.
            compose.onNode(hasText("Block") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
            waitFor("the block") { synchronized(standIn.server.state) { bob.id in account.blocked } }
            // After the block the same profile row is expected to offer Unblock.
            waitFor("the unblock row") { shown(hasText("Unblock") and hasClickAction()) }
            compose.onNode(hasText("Unblock") and hasClickAction()).performScrollTo().performClick()
            waitFor("the unblock") { synchronized(standIn.server.state) { bob.id !in account.blocked } }
        }
    }

    @Test
    fun aContactIVerifiedIsListedAsVerifiedWithMyChats() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        standIn.actAs(ann)
        // Marks bob verified as ann through the repository before the app starts.
        runBlocking { ChatRepository().verifyContact(bob.id) }
        ApiClient.token = null
        standIn.coachMarksSeen(ann)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var chats: ChatViewModel
            // The activity's ChatViewModel is fetched from its ViewModelStore, so the test reads
            // the verifiedUserIds that the screens use.
            scenario.onActivity { chats = ViewModelProvider(it)[ChatViewModel::class.java] }
            standIn.signIn(compose, ann)
            // Passes once bob's id is among the verified user ids.
            waitFor("bob among the verified") { bob.id in chats.verifiedUserIds.value }
        }
    }

    @Test
    fun theProfileEditPagesQrCardSharesMyUsername() {
        val ann = standIn.signUp("ann")
        standIn.coachMarksSeen(ann)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            standIn.signIn(compose, ann)
            waitFor("the chat list") { shown(hasText("Settings")) }
            compose.onAllNodes(hasText("Settings")).onFirst().performClick()
            waitFor("the profile card") { shown(hasText("@ann", substring = true) and hasClickAction()) }
            compose.onNode(hasText("@ann", substring = true) and hasClickAction()).performClick()
            waitFor("the QR card") { shown(hasText("Copy link") and hasClickAction()) }
            // The share button is found by its content description.
            compose.onNodeWithContentDescription("Share").performScrollTo().performClick()
            lateinit var started: Intent
            // Robolectric's shadow returns the next intent the activity started, here the share
            // chooser.
            scenario.onActivity { started = shadowOf(it).nextStartedActivity }
            assertEquals(Intent.ACTION_CHOOSER, started.action)
            // The chooser wraps the send intent in EXTRA_INTENT.
            val send = started.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            // The shared text is the share_username_text string formatted with ann's username.
            assertEquals(context.getString(R.string.share_username_text, "ann"), send.getStringExtra(Intent.EXTRA_TEXT))
        }
    }

    /** A message queued offline a minute ago (past its first retry's wait) for [owner]'s group chat, as the app queues it while signed in as [owner]. */
    private fun queueOffline(owner: StandIn.User, text: String): String {
        standIn.actAs(owner)
        // The chat is created by owner, so the queued message belongs to owner's account.
        val chatId = runBlocking { ApiClient.chatApi.createChat(CreateChatRequest("group", emptyList(), "Hikers")).body()!!.data!!.id }
        // createdAt is set one minute back, so the queued message is already due for its retry.
        OfflineQueue(context).enqueue(PendingMessage(chatId = chatId, content = text, createdAt = System.currentTimeMillis() - 60_000))
        // Signing the client out makes the app start signed out with the message still queued.
        ApiClient.token = null
        ApiClient.userId = null
        return chatId
    }

    @Test
    fun messagesQueuedOfflineAreSentAfterSignIn() {
        val ann = standIn.signUp("ann")
        val chatId = queueOffline(ann, "sent later")
        standIn.coachMarksSeen(ann)
        ActivityScenario.launch(MainActivity::class.java).use {
            standIn.signIn(compose, ann)
            waitFor("the queued message on the server") {
                // Passes once the server stores the queued text in the chat.
                synchronized(standIn.server.state) { standIn.server.state.chats[chatId]!!.messages.any { it.content == "sent later" } }
            }
        }
    }

    @Test
    fun anotherAccountsQueuedMessagesAreDroppedAtSignIn() {
        val ann = standIn.signUp("ann")
        // Bob queues the message; ann signs in.
        queueOffline(standIn.signUp("bob"), "not mine")
        standIn.coachMarksSeen(ann)
        ActivityScenario.launch(MainActivity::class.java).use {
            standIn.signIn(compose, ann)
            waitFor("the chat list") { ApiClient.userId == ann.id && shown(hasText("Chats")) }
            // The queue must end empty even though bob's message was never sent as ann.
            waitFor("the queue cleared") { OfflineQueue(context).getAll().isEmpty() }
        }
    }
}
