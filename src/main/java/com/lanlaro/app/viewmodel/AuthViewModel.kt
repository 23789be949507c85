/*
 * Holds the signed-in session for the UI and drives its changes: login, quick registration,
 * switching to a stored account, and forced or manual logout. Each screen state lives in an
 * internal MutableStateFlow and is exposed read-only, and most async work runs in viewModelScope.
 * Session credentials live in ApiClient's shared fields, while the active account id and the
 * explicit-logout flag live in the "mars_talk" preferences. switchAccount sets the ApiClient
 * fields before calling markLoggedIn, which reads ApiClient.userId. Teardown keeps one order:
 * clear credentials and the transport key, reset ChatViewModel, disconnect the WebSocket, then
 * wipe local storage.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.quickRegister
import com.lanlaro.app.data.repository.updateProfile
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.AccountVault
import com.lanlaro.app.data.MessageSyncHelper
import com.lanlaro.app.data.SseFallbackService
import com.lanlaro.app.data.WebSocketManager
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.api.TransportEncryptionInterceptor
import com.lanlaro.app.data.model.User
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.AuthRepository
import com.lanlaro.app.data.repository.ChatRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AuthViewModel : ViewModel() {

    /**
     * Used by updateProfile; performQuickRegister builds its own AuthRepository on each call
     * instead.
     */
    internal val repository = AuthRepository()

    /**
     * Written by login validation, logout, quick register, seeding and profile updates. Logout
     * replaces it with a fresh AuthState, so every field returns to its default.
     */
    internal val _state = MutableStateFlow(AuthState())
    val state: StateFlow<AuthState> = _state.asStateFlow()

    internal val _passwordChangeState = MutableStateFlow(PasswordChangeState(null, false, false, 7))
    val passwordChangeState: StateFlow<PasswordChangeState> = _passwordChangeState.asStateFlow()

    internal val _tfaState = MutableStateFlow(TwoFactorState())
    val tfaState: StateFlow<TwoFactorState> = _tfaState.asStateFlow()

    internal val _deactivateAccountState = MutableStateFlow(DeactivateAccountState())
    val deactivateAccountState: StateFlow<DeactivateAccountState> = _deactivateAccountState.asStateFlow()

    internal val _deleteAccountState = MutableStateFlow(DeleteAccountState())
    val deleteAccountState: StateFlow<DeleteAccountState> = _deleteAccountState.asStateFlow()

    /**
     * Values bind by position to the 24 constructor parameters. Nothing is loaded yet, sound ids
     * are "default" and preview modes are "always", and every toggle is on except channel preview.
     */
    internal val _notifState = MutableStateFlow(
        NotificationSettingsState(
            false, false, true, true, "default", true, "always", true, true, true, "default", true,
            "always", true, true, true, "default", false, "always", true, true, true, true, true
        )
    )
    val notifState: StateFlow<NotificationSettingsState> = _notifState.asStateFlow()

    internal val _subscriptionState = MutableStateFlow(SubscriptionState())
    val subscriptionState: StateFlow<SubscriptionState> = _subscriptionState.asStateFlow()

    /** One-shot auth events; without a collector an event is dropped. */
    internal val _events = MutableSharedFlow<AuthEvent>(extraBufferCapacity = 1)

    /** Drops the session of an account that no longer exists and wipes its local data. */
    internal fun cleanupDeadAccountSession() {
        // appContext may be null. In that case only in-memory, chat and socket state is reset, and
        // no preference file, vault entry or local database is touched.
        val appContext = MarsApplication.appContext
        // Captured before ApiClient.userId is cleared so the vault entry can still be removed
        // below.
        val userId = ApiClient.userId
        ApiClient.token = null
        ApiClient.refreshToken = null
        ApiClient.userId = null
        TransportEncryptionInterceptor.clearKey()
        if (appContext != null) {
            try {
                // Removing active_user_id and setting explicit_logout makes the recovery check in
                // logout(manual = false) find no vault session. Only saveActiveUserId clears the
                // flag again. Each edit has its own try so one failure does not skip the other.
                appContext.getSharedPreferences("mars_talk", Context.MODE_PRIVATE)
                    .edit().remove("active_user_id").apply()
            } catch (_: Exception) {}
            try {
                appContext.getSharedPreferences("mars_talk", Context.MODE_PRIVATE)
                    .edit().putBoolean("explicit_logout", true).apply()
            } catch (_: Exception) {}
            if (!userId.isNullOrBlank()) {
                try { AccountVault.removeAccount(appContext, userId) } catch (_: Exception) {}
            }
        }
        // Each teardown call is wrapped on its own, so one exception does not skip the calls after
        // it.
        try { ChatViewModel.resetActiveInstanceState(true) } catch (_: Exception) {}
        try { ChatViewModel.cancelActiveFlushJob() } catch (_: Exception) {}
        try { WebSocketManager.clearLastSeenMsgId() } catch (_: Exception) {}
        WebSocketManager.disconnect()
        if (appContext != null) {
            try { SseFallbackService.stop(appContext) } catch (_: Exception) {}
        }
        try { ChatRepository.clearDecryptCache() } catch (_: Exception) {}
        appContext?.let { ctx ->
            // Wipe every durable per-user preference file.
            try {
                // All twelve files share one try, so an exception on one leaves the later ones
                // uncleared. "mars_talk" is not in the list; only the two keys changed above are
                // altered there.
                ctx.getSharedPreferences("mars_user_profile", Context.MODE_PRIVATE)?.edit()?.clear()?.apply()
                ctx.getSharedPreferences("mars_talk_prefs", Context.MODE_PRIVATE)?.edit()?.clear()?.apply()
                ctx.getSharedPreferences("mars_privacy", Context.MODE_PRIVATE)?.edit()?.clear()?.apply()
                ctx.getSharedPreferences("mars_notification_settings", Context.MODE_PRIVATE)?.edit()?.clear()?.apply()
                ctx.getSharedPreferences("mars_sync", Context.MODE_PRIVATE).edit().clear().apply()
                ctx.getSharedPreferences("mars_avatar_freshness", Context.MODE_PRIVATE).edit().clear().apply()
                ctx.getSharedPreferences("mars_media_download", Context.MODE_PRIVATE)?.edit()?.clear()?.apply()
                ctx.getSharedPreferences("mars_upload_sessions", Context.MODE_PRIVATE)?.edit()?.clear()?.apply()
                ctx.getSharedPreferences("mars_push_prefs_meta", Context.MODE_PRIVATE)?.edit()?.clear()?.apply()
                ctx.getSharedPreferences("mars_offline_queue", Context.MODE_PRIVATE)?.edit()?.clear()?.apply()
                ctx.getSharedPreferences("mars_offline_queue_encrypted", Context.MODE_PRIVATE)?.edit()?.clear()?.apply()
                ctx.getSharedPreferences("mars_recent_searches", Context.MODE_PRIVATE)?.edit()?.clear()?.apply()
            } catch (e: Exception) {
                Log.w("AuthViewModel", "delete durable-prefs wipe failed: " + e.message)
            }
            // Runs on the application scope rather than viewModelScope, so the database wipe
            // continues if this ViewModel is cleared. The method returns before the wipe finishes.
            MarsApplication.appScope.launch(Dispatchers.IO) {
                ChatRepository.clearLocalData(ctx)
            }
        }
    }

    /**
     * Unlike cleanupDeadAccountSession, this waits for the local data wipe and also clears shown
     * notifications, but it keeps the preference files and the vault. It returns with nothing
     * cleared when appContext is null.
     */
    suspend fun clearAllLocalState() {
        val appContext = MarsApplication.appContext ?: return
        ApiClient.token = null
        ApiClient.refreshToken = null
        ApiClient.userId = null
        TransportEncryptionInterceptor.clearKey()
        MessageSyncHelper.clearAllNotifications(appContext)
        try {
            withContext(Dispatchers.IO) {
                ChatRepository.clearLocalData(appContext)
            }
            // ChatViewModel is reset only after the wipe succeeds. An exception from either step
            // is logged and swallowed, so callers always continue.
            ChatViewModel.resetActiveInstanceState(true)
        } catch (e: Exception) {
            Log.w("AuthViewModel", "Local state clear failed (non-fatal): " + e.message)
        }
    }

    fun clearError() {
        _state.value = _state.value.copy(error = null)
    }

    /**
     * Delegates to the overload that takes a Context, on the IO dispatcher. A null appContext
     * makes this a no-op.
     */
    fun handlePostLoginQueue() {
        val appContext = MarsApplication.appContext ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // Claims or discards the offline send queue for the new owner.
            handlePostLoginQueue(appContext)
        }
    }

    /**
     * The repository initializes keys first, then initE2EKeysAfterAuthBody runs with the same flag
     * in the same coroutine. markLoggedIn passes false.
     */
    fun initE2EKeysAfterAuth(forceRegenerate: Boolean) {
        viewModelScope.launch {
            ChatRepository.initE2EKeys(forceRegenerate)
            initE2EKeysAfterAuthBody(forceRegenerate)
        }
    }

    fun loadProfile() {
        viewModelScope.launch {
            loadProfileBody()
        }
    }

    /**
     * Blank input sets an error in state and makes no network call. Otherwise performLogin runs in
     * viewModelScope and this returns at once.
     */
    fun login(username: String, password: String) {
        if (username.isNotBlank() && password.isNotBlank()) {
            viewModelScope.launch {
                performLogin(username, password)
            }
            return
        }
        _state.value = _state.value.copy(error = "Username and password are required")
    }

    /** Logs in with the credentials a tapped push carried. */
    fun autoLoginFromPush(username: String, password: String) {
        // Goes through the same blank check and login flow as a manual login.
        login(username, password)
    }

    /** Makes the stored account with this username the active session (login screen's account list). */
    fun switchAccount(username: String) {
        // Matches stored accounts by username, and the first match wins. An unknown name returns
        // without changing ApiClient or state.
        val ctx = MarsApplication.appContext
        val account = AccountVault.loadAccounts(ctx).find { it.username == username } ?: return
        ApiClient.token = account.access_token
        ApiClient.refreshToken = account.refresh_token
        ApiClient.userId = account.user_id
        // Besides storing the id, this clears explicit_logout and turns off an app lock owned by a
        // different account.
        saveActiveUserId(ctx, account.user_id)
        markLoggedIn()
    }

    /** Mark as logged in. Sets up auth state immediately, kicks off background tasks. */
    fun markLoggedIn() {
        // Clears the previous account's chat state held by the static ChatViewModel before the new
        // session is shown.
        try { ChatViewModel.resetActiveInstanceState(true) } catch (_: Exception) {}

        // Set logged in first, then start background work.
        _state.value = _state.value.copy(
            isLoggedIn = true, error = null
        )
        // The names are passed as null, so seeding fills them from the durable profile or the
        // vault. With no userId, seeding is skipped and loadProfile alone supplies the user.
        val uid = ApiClient.userId
        if (!uid.isNullOrBlank()) {
            seedUserAfterAuth(uid, null, null)
        }
        // Profile loading, key initialization and queue handling each launch their own coroutine.
        // markLoggedIn returns at once, and their order of completion is not fixed.
        loadProfile()
        initE2EKeysAfterAuth(false)

        // Post-login queue processing
        handlePostLoginQueue()
    }

    /** Logs out. A forced (non-manual) logout is skipped while the session is still recoverable. */
    fun logout(context: Context?, manual: Boolean = true) {
        if (!manual) {
            // A forced logout may come from a transient 401/403. The session counts as
            // recoverable when a refresh token is still held in memory, or when the active
            // account (not explicitly logged out) still has an access token in the vault.
            // It is surrendered only when that is not the case or the refresh token is
            // known to be genuinely dead.
            val refreshTokenDead = ApiClient.isGenuineRefreshTokenDead()
            val refreshToken = ApiClient.refreshToken
            val recoverable = if (!refreshToken.isNullOrBlank()) {
                true
            } else {
                // Falls back to the application context when the caller passed none.
                val ctx: Context? = context ?: MarsApplication.appContext
                var hasVaultToken = false
                if (ctx != null) {
                    try {
                        val prefs = ctx.getSharedPreferences("mars_talk", Context.MODE_PRIVATE)
                        val activeUserId = prefs.getString("active_user_id", null)
                        if (!prefs.getBoolean("explicit_logout", false) && !activeUserId.isNullOrBlank()) {
                            val account = AccountVault.getAccount(ctx, activeUserId)
                            hasVaultToken = !account?.access_token.isNullOrBlank()
                        }
                    } catch (_: Exception) {}
                }
                hasVaultToken
            }
            // Example: the refresh token is null, active_user_id is "u1", explicit_logout is false
            // and the vault holds an access token for "u1". Then recoverable is true, and unless
            // the refresh token is known dead, the method starts refreshSession and returns with
            // nothing cleared.
            if (!refreshTokenDead && recoverable) {
                Log.w("AuthViewModel", "forced logout suppressed \u2014 session recoverable (transient), keeping session")
                viewModelScope.launch(Dispatchers.IO) {
                    try {
                        // The outcome is only logged; a failed refresh does not retry or fall
                        // through to a logout here.
                        ApiClient.refreshSession()
                    } catch (e: Exception) {
                        Log.w("AuthViewModel", "forced logout: recovery failed: ${e.message}")
                    }
                }
                return
            }
        }

        // Save userId before clearing state.
        val savedUserId = ApiClient.userId

        // From here on, both forced and manual logouts clear the in-memory credentials and the
        // transport key.
        ApiClient.token = null
        ApiClient.refreshToken = null
        ApiClient.userId = null
        TransportEncryptionInterceptor.clearKey()

        if (manual) {
            // Only an explicit user logout clears the active account, suppresses
            // auto-login and removes the account from the vault.
            if (context != null) {
                // With a null context these edits and the vault removal are all skipped, even for
                // a manual logout.
                context.getSharedPreferences("mars_talk", Context.MODE_PRIVATE)
                    .edit().remove("active_user_id").apply()
            }
            if (context != null) {
                context.getSharedPreferences("mars_talk", Context.MODE_PRIVATE)
                    .edit().putBoolean("explicit_logout", true).apply()
            }
            if (savedUserId != null && context != null) {
                try { AccountVault.removeAccount(context, savedUserId) } catch (_: Exception) {}
            }
        }
        // Set after the credentials are cleared, so isLoggedIn is false for both kinds of logout.
        _state.value = AuthState()
        // Reset ChatViewModel's in-memory state; the static instance persists across logout/login.
        try { ChatViewModel.resetActiveInstanceState(true) } catch (_: Exception) {}
        // Cancel any pending flush job before disconnecting.
        try { ChatViewModel.cancelActiveFlushJob() } catch (_: Exception) {}
        // Disconnect the WebSocket so no new writes arrive during cleanup.
        WebSocketManager.disconnect()

        // If not a full logout (e.g. just expired), we're done.
        if (!manual) return

        // Full local storage cleanup as the last step of logout.
        viewModelScope.launch {
            // Runs in viewModelScope, so it is cancelled if the ViewModel is cleared before it
            // completes.
            logoutLocal(context, this@AuthViewModel)
        }
    }

    /** Quick register: clears local state, then returns backend-generated credentials as (username, password). */
    suspend fun performQuickRegister(): Pair<String, String>? {
        // Local session state is wiped before the backend call, so the previous account's
        // credentials and chat data are gone even when registration fails.
        _state.value = _state.value.copy(isLoading = true, error = null)
        clearAllLocalState()

        val result = AuthRepository().quickRegister()

        return when (result) {
            is ApiResult.Success -> {
                _state.value = _state.value.copy(isLoading = false, error = null)
                // Only the credentials are returned; nothing here marks the session logged in, so
                // the caller must log in with them.
                Pair(result.data.username, result.data.password)
            }
            is ApiResult.Error -> {
                _state.value = _state.value.copy(isLoading = false, error = result.message)
                null
            }
        }
    }

    /** Seeds the durable profile and, if no user is shown yet, the auth state with what is known right after auth. */
    fun seedUserAfterAuth(userId: String, username: String?, displayName: String?) {
        val appContext: Context? = MarsApplication.appContext
        if (appContext != null && userId.isNotBlank()) {
            // user_id is always replaced, while username and display_name are written only when
            // non-blank, so a null name keeps any stored one.
            val editor = appContext.getSharedPreferences("mars_user_profile", Context.MODE_PRIVATE).edit()
                .putString("user_id", userId)
            if (!username.isNullOrBlank()) {
                editor.putString("username", username)
            }
            if (!displayName.isNullOrBlank()) {
                editor.putString("display_name", displayName)
            }
            editor.apply()
        }
        // Read back after the write; apply() updates the in-memory preferences at once, so the
        // values just put are visible here.
        val durable = if (appContext != null) loadDurableUser(appContext) else null

        // Missing or blank values fall back to the durable profile.
        val id = if (userId.isNotBlank()) userId else durable?.id ?: ""
        // Example: username null and durable username "ann" gives "ann". Username "" also falls
        // back, because takeIf drops blank values. With no durable user the result is "".
        val name = username?.takeIf { it.isNotBlank() } ?: (durable?.username ?: "")
        val shownName = displayName?.takeIf { it.isNotBlank() } ?: (durable?.displayName ?: "")
        val avatarUrl = durable?.avatarUrl ?: ""
        val bio = durable?.bio ?: ""
        val email = durable?.email
        val seeded = User(
            id = id,
            username = name,
            displayName = shownName,
            bio = bio,
            avatarUrl = avatarUrl,
            email = email
        )
        // A seed whose id, username and displayName are all blank is dropped. An existing user is
        // replaced only when both its username and display name are blank, so a user that already
        // has a name is never overwritten by the seed.
        if (seeded.username.isNotBlank() || seeded.displayName.isNotBlank() || seeded.id.isNotBlank()) {
            val current = _state.value.user
            if (current == null || current.username.isBlank() && current.displayName.isBlank()) {
                _state.value = _state.value.copy(user = seeded)
            }
        }
    }

    fun updateProfile(displayName: String, bio: String, avatarUrl: String? = null, username: String? = null) {
        viewModelScope.launch {
            val result = repository.updateProfile(displayName, bio, avatarUrl, username)
            // The response body is ignored; the profile is reloaded instead. Errors are reported
            // through the auth state.
            if (result is ApiResult.Success) {
                // loadProfile launches a second coroutine to fetch the updated profile.
                loadProfile()
            } else if (result is ApiResult.Error) {
                _state.value = _state.value.copy(error = result.message)
            }
        }
    }

    /**
     * Has no defaults, so every instance needs all 24 values; the initial _notifState shows the
     * starting set.
     */
    data class NotificationSettingsState(
        val isLoading: Boolean,
        val isLoaded: Boolean,
        // 私聊
        val privateChatNotifications: Boolean,
        val privateChatSound: Boolean,
        val privateChatSoundId: String,
        val privateChatPreview: Boolean,
        val privateChatPreviewMode: String,
        val privateChatVibration: Boolean,
        // 群聊
        val groupNotifications: Boolean,
        val groupSound: Boolean,
        val groupSoundId: String,
        val groupPreview: Boolean,
        val groupPreviewMode: String,
        val groupVibration: Boolean,
        // 频道
        val channelNotifications: Boolean,
        val channelSound: Boolean,
        val channelSoundId: String,
        val channelPreview: Boolean,
        val channelPreviewMode: String,
        // 通用
        val contactJoined: Boolean,
        val pinnedMessages: Boolean,
        val vibration: Boolean,
        val inAppSound: Boolean,
        val showBadge: Boolean
    )

    /**
     * The quotaBytes default equals quotaMb times 1024 * 1024, so 100 MB is 104,857,600 bytes. The
     * two are separate fields, so a copy that changes one does not update the other.
     */
    data class SubscriptionState(
        val tier: String = "free",
        val usedBytes: Long = 0L,
        val quotaMb: Int = 100,
        val quotaBytes: Long = 100 * 1024 * 1024L,
        val usagePercent: Double = 0.0,
        val isTrial: Boolean = false,
        val trialUsed: Boolean = false,
        val trialDaysRemaining: Int? = null,
        val isLoading: Boolean = false,
        val isLoaded: Boolean = false
    )

    /**
     * Kept in its own flow, apart from DeleteAccountState, so the two flows can change
     * independently.
     */
    data class DeactivateAccountState(
        val isLoading: Boolean = false,
        val success: Boolean = false,
        val error: String? = null
    )

    data class DeleteAccountState(
        val isLoading: Boolean = false,
        val success: Boolean = false,
        val error: String? = null
    )

    /** Steps of the two-factor screens: idle, setup (QR/secret), backup codes after enabling, viewing codes. */
    enum class TfaStep { IDLE, SETUP, BACKUP, VIEW_BACKUP }

    companion object {

        /** Encrypted prefs that hold the app-lock PIN hash (the lock's other settings stay in mars_privacy). */
        @JvmStatic
        fun getSecureLockPrefs(context: Context): SharedPreferences =
            EncryptedSharedPreferences.create(
                "mars_privacy_secure",
                MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )

        /** Loads the user from the durable profile, falling back to the active account in the vault. */
        @JvmStatic
        fun loadDurableUser(context: Context): User? {
            // A stored user_id alone is enough to use this file, even when the names are blank.
            // Missing strings become "" and email stays null.
            val prefs = context.getSharedPreferences("mars_user_profile", Context.MODE_PRIVATE)
            val userId = prefs.getString("user_id", null)
            if (userId != null) {
                return User(
                    id = userId,
                    username = prefs.getString("username", "") ?: "",
                    displayName = prefs.getString("display_name", "") ?: "",
                    bio = prefs.getString("bio", "") ?: "",
                    avatarUrl = prefs.getString("avatar_url", "") ?: "",
                    email = prefs.getString("email", null)
                )
            }
            // Vault fallback: uses active_user_id, else ApiClient.userId. It returns null when
            // neither exists, the account is missing, both names are blank, or any exception
            // occurs. bio and email are not filled from the vault.
            return try {
                val activeUserId = context.getSharedPreferences("mars_talk", Context.MODE_PRIVATE)
                    .getString("active_user_id", null) ?: ApiClient.userId ?: return null
                val account = AccountVault.getAccount(context, activeUserId) ?: return null
                val accountDisplayName = account.display_name
                if (account.username.isBlank() && accountDisplayName.isNullOrBlank()) {
                    return null
                }
                User(
                    id = account.user_id,
                    username = account.username,
                    displayName = accountDisplayName ?: "",
                    avatarUrl = account.avatar_url ?: ""
                )
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Sets the active account and clears explicit_logout in one edit. This lets the account
         * count as recoverable again in a forced logout.
         */
        @JvmStatic
        fun saveActiveUserId(context: Context, userId: String) {
            context.getSharedPreferences("mars_talk", Context.MODE_PRIVATE).edit()
                .putString("active_user_id", userId).remove("explicit_logout").apply()
            // Example: if the lock owner is "u1" and "u2" becomes active, the lock is turned off,
            // its timeout and owner are dropped, and the PIN hash is removed. An owner of "u2" or
            // no owner leaves the lock as it is. Any exception, including one from opening the
            // encrypted prefs, is swallowed.
            try {
                val privacy = context.getSharedPreferences("mars_privacy", Context.MODE_PRIVATE)
                val lockOwnerId = privacy.getString("app_lock_owner_id", null)
                // The app lock belongs to another account: turn it off for this one.
                if (!lockOwnerId.isNullOrBlank() && lockOwnerId != userId) {
                    privacy.edit().putBoolean("app_lock_enabled", false).remove("app_lock_timeout")
                        .remove("app_lock_owner_id").apply()
                    getSecureLockPrefs(context).edit().remove("app_lock_pin_hash").apply()
                }
            } catch (_: Exception) {}
        }
    }
}
