/*
 * Registers the settings tab and its pages as Compose navigation destinations, each wiring a
 * screen to state collected from the shared AuthViewModel or ChatViewModel and to callbacks that
 * navigate back or launch work. Most pages follow one pattern: collect a StateFlow with
 * collectAsStateWithLifecycle, start a load in LaunchedEffect(Unit) so it runs once each time the
 * page enters composition, and pop the back stack on back. Appearance values and their change
 * handlers arrive as parameters and are passed straight through. Notification keys from the screen
 * are translated through NOTIFICATION_KEYS before reaching the server, and support and bug-report
 * messages are built by sendToSupport.
 */
package com.lanlaro.app.ui.navigation.routes

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.compose.runtime.DisposableEffect
import com.lanlaro.app.data.UpdateChecker
import com.lanlaro.app.data.api.ApiClient
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.navigation.AppearanceScreenLambda21
import com.lanlaro.app.data.model.BlockedUserItem
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.getBlockedUsers
import com.lanlaro.app.ui.screens.AboutScreen
import com.lanlaro.app.ui.screens.BlockedUsersScreen
import com.lanlaro.app.ui.screens.AccountSecurityScreenContent
import com.lanlaro.app.ui.screens.DataStorageScreen
import com.lanlaro.app.ui.screens.DevicesScreen
import com.lanlaro.app.ui.screens.EncryptionScreen
import com.lanlaro.app.ui.screens.HelpScreen
import com.lanlaro.app.ui.screens.NotificationSettingsScreen
import com.lanlaro.app.ui.screens.PasswordSecurityScreen
import com.lanlaro.app.ui.screens.PrivacySettingsScreen
import com.lanlaro.app.ui.screens.SecurityVerificationScreen
import com.lanlaro.app.ui.screens.SettingsScreen
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.ChatViewModelMarkContactVerified
import com.lanlaro.app.viewmodel.changePasswordFlow
import com.lanlaro.app.viewmodel.deactivateAccountFlow
import com.lanlaro.app.viewmodel.deleteAccountFlow
import com.lanlaro.app.viewmodel.disable2FA
import com.lanlaro.app.viewmodel.enable2FA
import com.lanlaro.app.viewmodel.loadBackupCodes
import com.lanlaro.app.viewmodel.loadNotificationSettings
import com.lanlaro.app.viewmodel.loadSessions
import com.lanlaro.app.viewmodel.loadStorageStats
import com.lanlaro.app.viewmodel.loadSubscription
import com.lanlaro.app.viewmodel.loadVerification
import com.lanlaro.app.viewmodel.observePeerKeyRotations
import com.lanlaro.app.viewmodel.regenerateBackupCodes
import com.lanlaro.app.viewmodel.setup2FA
import com.lanlaro.app.viewmodel.terminateAllOtherSessions
import com.lanlaro.app.viewmodel.terminateSession
import com.lanlaro.app.viewmodel.updateNotificationPreviewMode
import com.lanlaro.app.viewmodel.updateNotificationSetting
import com.lanlaro.app.viewmodel.updateNotificationSoundId
import com.lanlaro.app.viewmodel.updateProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The keys that NotificationSettingsScreen hands back, as the server's settings keys. */
private val NOTIFICATION_KEYS = mapOf(
    "enabled" to "notif_private_enabled",
    "vibration" to "notif_vibration",
    "preview_mode" to "notif_private_preview_mode",
    "sound_id" to "notif_private_sound_id",
    "privateChatNotifications" to "notif_private_enabled",
    "privateChatSound" to "notif_private_sound",
    "privateChatVibration" to "notif_private_vibration",
    "privateChatPreviewMode" to "notif_private_preview_mode",
    "privateChatSoundId" to "notif_private_sound_id",
    "groupNotifications" to "notif_group_enabled",
    "groupSound" to "notif_group_sound",
    "groupVibration" to "notif_group_vibration",
    "groupPreviewMode" to "notif_group_preview_mode",
    "groupSoundId" to "notif_group_sound_id",
    "channelNotifications" to "notif_channel_enabled",
    "channelSound" to "notif_channel_sound",
    "channelPreviewMode" to "notif_channel_preview_mode",
    "channelSoundId" to "notif_channel_sound_id",
    "inAppSound" to "notif_in_app_sound",
    "showBadge" to "notif_show_badge",
    "contactJoined" to "notif_contact_joined",
    "pinnedMessages" to "notif_pinned_messages"
)

/**
 * The settings tab and every settings page. The home's entries navigate by the route strings of
 * [SocialRoutesNavAction].
 */
fun NavGraphBuilder.settingsRoutes(
    navController: NavController,
    authViewModel: AuthViewModel,
    chatViewModel: ChatViewModel,
    themeMode: Int,
    onThemeToggle: (Int) -> Unit,
    accentColorIndex: Int,
    onAccentColorChange: (Int) -> Unit,
    bubbleCornerRadius: Float,
    onBubbleRadiusChange: (Float) -> Unit,
    fontSize: Float,
    onFontSizeChange: (Float) -> Unit,
    chatBackgroundIndex: Int,
    onChatBgChange: (Int) -> Unit,
    customBgUri: String?,
    onCustomBgChange: (String?) -> Unit,
    language: String,
    onLanguageChange: (String) -> Unit
) {
    // The settings home collects the user and subscription state, and it reloads the subscription
    // each time it enters composition, so the shown tier is refreshed on every visit.
    composable("main_settings") {
        val context = LocalContext.current
        val authState by authViewModel.state.collectAsStateWithLifecycle()
        val subscriptionState by authViewModel.subscriptionState.collectAsStateWithLifecycle()
        // This scope is bound to the composition, so an update check or share still running when
        // the user leaves this page is cancelled.
        val scope = rememberCoroutineScope()
        LaunchedEffect(Unit) { authViewModel.loadSubscription() }
        SettingsScreen(
            subscriptionState = subscriptionState,
            user = authState.user,
            isLoading = authState.isLoading,
            error = authState.error,
            onUpdateProfile = { _, _ -> },
            onLogout = {
                authViewModel.logout(context)
                SocialRoutesNavAction(navController, 18)()
            },
            onProfileClick = { navController.navigate("edit_profile") },
            onAppearanceClick = SocialRoutesNavAction(navController, 11),
            onAccountClick = SocialRoutesNavAction(navController, 12),
            onSwitchAccountClick = SocialRoutesNavAction(navController, 13),
            onPasswordClick = SocialRoutesNavAction(navController, 14),
            onPrivacyClick = SocialRoutesNavAction(navController, 1),
            onEncryptionClick = SocialRoutesNavAction(navController, 2),
            onNotificationsClick = SocialRoutesNavAction(navController, 3),
            onDataStorageClick = SocialRoutesNavAction(navController, 4),
            onDevicesClick = SocialRoutesNavAction(navController, 5),
            onHelpClick = SocialRoutesNavAction(navController, 6),
            onAboutClick = SocialRoutesNavAction(navController, 7),
            onSupportClick = { sendToSupport(context, context.getString(R.string.option_support)) },
            onBugReport = { sendToSupport(context, context.getString(R.string.bug_report_button)) },
            onCheckUpdate = {
                scope.launch {
                    // Each tap builds a new UpdateChecker and runs a fresh check, and nothing is
                    // kept between taps.
                    val update = UpdateChecker().checkForUpdate()
                    // A null result counts as a failed check. Otherwise the message says either
                    // that a newer version exists or that the installed one is the latest, and
                    // both forms are filled with update.latestVersion.
                    val text = when {
                        update == null -> context.getString(R.string.update_check_failed)
                        update.isUpdateAvailable -> context.getString(R.string.update_available, update.latestVersion)
                        else -> context.getString(R.string.update_latest, update.latestVersion)
                    }
                    // The toast is posted from the main dispatcher, so it is shown on the UI
                    // thread whatever thread the check finished on.
                    withContext(Dispatchers.Main) { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
                }
            },
            onDownloadApk = {
                scope.launch {
                    // When the check returns null the tap does nothing. Otherwise the APK URL is
                    // opened with ACTION_VIEW, which lets the system choose the app that handles
                    // it.
                    UpdateChecker().checkForUpdate()?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.apkUrl))) }
                }
            },
            onShareApk = {
                scope.launch {
                    // A failed check ends the coroutine silently, unlike onCheckUpdate, which
                    // shows a toast for the same case.
                    val update = UpdateChecker().checkForUpdate() ?: return@launch
                    // The link is shared as plain text, not the APK file itself.
                    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, update.apkUrl)
                    context.startActivity(Intent.createChooser(send, context.getString(R.string.option_share_apk)))
                }
            },
            onPremiumClick = SocialRoutesNavAction(navController, 8),
            onStickerStoreClick = { navController.navigate("sticker_store") },
            onCreditsClick = { navController.navigate("credits") }
        )
    }
    composable("appearance") {
        // The paid-tier gate reads the tier that GET subscription loads.
        val subscriptionState by authViewModel.subscriptionState.collectAsStateWithLifecycle()
        // The subscription is loaded again on each entry. Until it returns, the screen is drawn
        // with whatever tier subscriptionState already holds.
        LaunchedEffect(Unit) { authViewModel.loadSubscription() }
        // All values and handlers go to AppearanceScreenLambda21 by position, so their order must
        // match its parameters. The result is then invoked with the tier. A null customBgUri is
        // passed as an empty string.
        AppearanceScreenLambda21(
            { navController.popBackStack() }, themeMode, onThemeToggle, accentColorIndex, onAccentColorChange,
            bubbleCornerRadius, onBubbleRadiusChange, fontSize, onChatBgChange, chatBackgroundIndex,
            // An empty string is how the custom tile removes the image.
            { uri -> onCustomBgChange(uri.ifEmpty { null }) }, customBgUri ?: "", onFontSizeChange, language,
            stringResource(R.string.screen_appearance), onLanguageChange, 0, 0, 0
        ).invoke(subscriptionState.tier)
    }
    composable("privacy_settings") {
        val context = LocalContext.current
        // Each emission of settingsSyncEvent replaces the whole set. The set is passed to the
        // screen as settingsSyncKey.
        var syncKeys by remember { mutableStateOf(emptySet<String>()) }
        LaunchedEffect(Unit) { chatViewModel.settingsSyncEvent.collect { syncKeys = it } }
        // The preferences object is fetched once and remembered. The read-receipts value reads as
        // enabled when its key has never been written.
        val prefs = remember { context.getSharedPreferences("mars_privacy", Context.MODE_PRIVATE) }
        val blockedUserCount by chatViewModel.blockedUserCount.collectAsStateWithLifecycle()
        // This only starts the load of the blocked count. The number reaches the screen through
        // blockedUserCount, which is collected above.
        LaunchedEffect(Unit) { chatViewModel.contactsDelegate.loadBlockedUserCount() }
        // Setting changes are saved through settingsDelegate.saveUserSetting, with null as its
        // third argument.
        PrivacySettingsScreen(
            blockedUserCount = blockedUserCount,
            readReceiptsEnabled = prefs.getBoolean("read_receipts", true),
            onReadReceiptsChanged = {},
            onBack = { navController.popBackStack() },
            onBlockedUsersClick = { navController.navigate("blocked_users") },
            settingsSyncKey = syncKeys,
            onSettingChanged = { key, value -> chatViewModel.settingsDelegate.saveUserSetting(key, value, null) }
        )
    }
    // The privacy page's "Blocked users": each one with Unblock.
    composable("blocked_users") {
        // The list lives only in this composition and starts empty, so no rows show until the
        // fetch succeeds.
        var blocked by remember { mutableStateOf(emptyList<BlockedUserItem>()) }
        // Only an ApiResult.Success replaces the list. Any other result leaves it empty, and no
        // error is shown.
        LaunchedEffect(Unit) { (chatViewModel.repository.getBlockedUsers() as? ApiResult.Success)?.let { blocked = it.data } }
        BlockedUsersScreen(blocked, onBack = { navController.popBackStack() }) { userId ->
            chatViewModel.contactsDelegate.unblockUser(userId)
            // The row is removed locally right after the unblock is requested. It does not wait
            // for or check the outcome, so the entry disappears at once.
            blocked = blocked.filter { it.userId != userId }
        }
    }
    composable("notification_settings") {
        val notifState by authViewModel.notifState.collectAsStateWithLifecycle()
        // Updates run in this composition's scope, so an update still in flight is cancelled when
        // the page is left.
        val scope = rememberCoroutineScope()
        LaunchedEffect(Unit) { authViewModel.loadNotificationSettings() }
        // Each toggle, sound or preview change maps the screen's key to the server key, falling
        // back to the key unchanged when it has no entry. It then reloads all notification
        // settings once the update returns, so the screen shows what was stored. For example,
        // "groupSound" is sent as "notif_group_sound", while an unmapped key "foo" is sent as
        // "foo".
        NotificationSettingsScreen(
            notifState = notifState,
            onToggle = { key, value -> scope.launch { authViewModel.updateNotificationSetting(NOTIFICATION_KEYS[key] ?: key, value); authViewModel.loadNotificationSettings() } },
            onSoundSelected = { key, id -> scope.launch { authViewModel.updateNotificationSoundId(NOTIFICATION_KEYS[key] ?: key, id); authViewModel.loadNotificationSettings() } },
            onPreviewSelected = { key, mode -> scope.launch { authViewModel.updateNotificationPreviewMode(NOTIFICATION_KEYS[key] ?: key, mode); authViewModel.loadNotificationSettings() } },
            onBack = { navController.popBackStack() }
        )
    }
    composable("data_storage") {
        val storage by chatViewModel.storageState.collectAsStateWithLifecycle()
        val context = LocalContext.current
        // Stats load once per entry. The stats, isLoading and error values all come from the same
        // collected state object.
        LaunchedEffect(Unit) { chatViewModel.loadStorageStats() }
        // The proxy set on this page applies to the API client from here on: leaving rebuilds it.
        DisposableEffect(Unit) { onDispose { ApiClient.init(context, context.getSharedPreferences("mars_talk", Context.MODE_PRIVATE)) } }
        DataStorageScreen(storage.stats, storage.isLoading, storage.error, onBack = { navController.popBackStack() })
    }
    composable("account_security") {
        val authState by authViewModel.state.collectAsStateWithLifecycle()
        val deleteState by authViewModel.deleteAccountState.collectAsStateWithLifecycle()
        val deactivateState by authViewModel.deactivateAccountState.collectAsStateWithLifecycle()
        val context = LocalContext.current
        // Deleting and deactivating run in viewModelScope, so they keep going after this page
        // leaves composition. The clear callbacks replace each state with a fresh default so the
        // next attempt starts clean. onUpdateEmail sends the current display name (empty when
        // there is no user) and bio along with the new email.
        AccountSecurityScreenContent(
            user = authState.user,
            deleteAccountState = deleteState,
            onDeleteAccount = { password, code -> authViewModel.viewModelScope.launch { authViewModel.deleteAccountFlow(password, code) } },
            onClearDeleteAccountState = { authViewModel._deleteAccountState.value = AuthViewModel.DeleteAccountState() },
            onAccountDeleted = {
                authViewModel.logout(context)
                SocialRoutesNavAction(navController, 18)()
            },
            deactivateAccountState = deactivateState,
            onDeactivateAccount = { password -> authViewModel.viewModelScope.launch { authViewModel.deactivateAccountFlow(password) } },
            onClearDeactivateAccountState = { authViewModel._deactivateAccountState.value = AuthViewModel.DeactivateAccountState() },
            onUpdateEmail = { email ->
                val user = authState.user
                authViewModel.viewModelScope.launch { authViewModel.updateProfile(user?.displayName ?: "", user?.bio, email, null) }
            },
            onEncryptionKeys = SocialRoutesNavAction(navController, 19),
            onBack = { navController.popBackStack() }
        ).invoke()
    }
    composable("password_security") {
        val authState by authViewModel.state.collectAsStateWithLifecycle()
        val passwordState by authViewModel.passwordChangeState.collectAsStateWithLifecycle()
        val tfaState by authViewModel.tfaState.collectAsStateWithLifecycle()
        // The view model's scope is used here instead of a composition scope. Password and 2FA
        // calls therefore keep running after navigating away, and their results land in the flows
        // collected above.
        val scope = authViewModel.viewModelScope
        // onBackupCodesSaved returns the 2FA flow to IDLE and drops the backup codes. Every other
        // field is copied from tfaState as it was last collected.
        PasswordSecurityScreen(
            user = authState.user,
            passwordChangeState = passwordState,
            tfaState = tfaState,
            onChangePassword = { current, new, code -> scope.launch { authViewModel.changePasswordFlow(current, new, code) } },
            onSetup2FA = { scope.launch { authViewModel.setup2FA() } },
            onEnable2FA = { code -> scope.launch { authViewModel.enable2FA(code) } },
            onDisable2FA = { password, code -> scope.launch { authViewModel.disable2FA(password, code) } },
            onLoadBackupCodes = { scope.launch { authViewModel.loadBackupCodes() } },
            onRegenerateBackupCodes = { password -> scope.launch { regenerateBackupCodes(authViewModel, password) } },
            onBackupCodesSaved = { authViewModel._tfaState.value = tfaState.copy(step = AuthViewModel.TfaStep.IDLE, backupCodes = emptyList()) },
            onBack = { navController.popBackStack() }
        )
    }
    // Encryption, like About below, is drawn by BotRouteScreen with the number given and the
    // current back-stack entry.
    composable("encryption") { entry -> BotRouteScreen(navController, 11, entry) }
    composable(
        route = "security_verification/{chatId}",
        arguments = listOf(navArgument("chatId") { type = NavType.StringType })
    ) { backStackEntry ->
        val chatId = backStackEntry.arguments?.getString("chatId") ?: return@composable
        val state by chatViewModel.verificationState.collectAsStateWithLifecycle()
        // The verification load is keyed on chatId, so it runs again whenever the route brings a
        // different chat. The key-rotation observer starts once per entry.
        LaunchedEffect(chatId) { chatViewModel.loadVerification(chatId) }
        LaunchedEffect(Unit) { chatViewModel.observePeerKeyRotations() }
        // onMarkVerified sets isVerifying on a copy of the current state before launching the mark
        // in viewModelScope, so the screen shows progress immediately.
        SecurityVerificationScreen(
            state = state,
            onMarkVerified = { userId ->
                chatViewModel._verificationState.value = state.copy(isVerifying = true)
                chatViewModel.viewModelScope.launch { ChatViewModelMarkContactVerified(chatViewModel, userId, null).invoke(this) }
            },
            onBack = { navController.popBackStack() }
        )
    }
    composable("devices") {
        val devices by chatViewModel.devicesState.collectAsStateWithLifecycle()
        // Sessions load once per entry. Terminate calls run in viewModelScope through helpers that
        // take the view model as an argument.
        LaunchedEffect(Unit) { chatViewModel.loadSessions() }
        DevicesScreen(
            sessions = devices.sessions,
            isLoading = devices.isLoading,
            error = devices.error,
            onTerminateSession = { id -> chatViewModel.viewModelScope.launch { terminateSession(chatViewModel, id) } },
            onTerminateAll = { chatViewModel.viewModelScope.launch { terminateAllOtherSessions(chatViewModel) } },
            onScanQr = SocialRoutesNavAction(navController, 29),
            onBack = { navController.popBackStack() }
        )
    }
    composable("help") {
        // Help is the only page here with no view-model state. It offers back and a link to the
        // feature tour.
        HelpScreen(onBack = { navController.popBackStack() }, onFeatureTour = { navController.navigate("feature_tour") })
    }
    composable("about") { entry -> BotRouteScreen(navController, 9, entry) }
}

/** Support and bug reports: a message to send, headed by [subject], with the app and device versions. */
private fun sendToSupport(context: Context, subject: String) {
    // The body starts with the version string filled from fixed values, then the Android release
    // and device model. It ends with two line breaks so the user writes below them.
    val body = context.getString(R.string.version_info, "1.0.2", 3) + "\nAndroid " + Build.VERSION.RELEASE + " (" + Build.MODEL + ")\n\n"
    val send = Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, subject)
        .putExtra(Intent.EXTRA_TEXT, body)
    // The subject is used both as the chooser title and as EXTRA_SUBJECT. The user can pick any
    // app that accepts plain-text shares.
    context.startActivity(Intent.createChooser(send, subject))
}
