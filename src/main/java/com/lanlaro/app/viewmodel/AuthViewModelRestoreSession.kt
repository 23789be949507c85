/*
 * Restores a saved login from stored data. It reads the active user id and a logout flag from the
 * "mars_talk" preferences and looks up that id among the accounts in AccountVault. It copies the
 * matched account's tokens into ApiClient, then marks the state logged in and emits LoginSuccess
 * on the main thread. Profile loading and key setup follow, and their failures are only logged.
 * handlePostLoginQueue runs last. Any other exception ends the restore with an error log.
 */
package com.lanlaro.app.viewmodel

import android.content.Context
import android.util.Log

import com.lanlaro.app.data.AccountVault
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.User

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AuthViewModel.restoreSession(appContext: Context) {
    try {
        // 1. Read active user_id from SharedPreferences
        val prefs = appContext.getSharedPreferences("mars_talk", Context.MODE_PRIVATE)
        val userId = prefs.getString("active_user_id", null)

        // After an explicit logout, do not restore from AccountVault.
        val explicitLogout = prefs.getBoolean("explicit_logout", false)
        if (explicitLogout) {
            return
        }

        // If reading the vault throws, restoration stops before any token or state is set, so the
        // user stays logged out.
        val accounts: List<AccountVault.StoredAccount>? = try {
            AccountVault.loadAccounts(appContext)
        } catch (e: Exception) {
            Log.w("AuthViewModel", "AccountVault load failed: ${e.message}")
            return
        }
        if (accounts.isNullOrEmpty()) {
            return
        }
        // No session is restored when there is no active id or the id matches no stored account.
        // It never falls back to another stored account.
        val account = userId?.let { id -> accounts.find { it.user_id == id } }
        if (account == null) {
            accounts.size
            return
        }

        // The tokens are set before the state is published and before loadProfile and key setup
        // run.
        ApiClient.token = account.access_token
        ApiClient.refreshToken = account.refresh_token
        ApiClient.userId = account.user_id

        // 4. Load the stored user object
        val user: User? = try {
            // A missing or unreadable stored user becomes null, and the session is still marked
            // logged in with a null user.
            AuthViewModel.loadDurableUser(appContext)
        } catch (e: Exception) {
            null
        }


        withContext(Dispatchers.Main) {
            _state.value = _state.value.copy(
                user = user,
                isLoggedIn = true,
                isLoading = false
            )
            _events.tryEmit(AuthEvent.LoginSuccess)
        }

        // 5. Load profile; failures are non-fatal.
        try {
            loadProfile()
        } catch (e: Exception) {
            Log.w("AuthViewModel", "loadProfile failed (non-fatal): ${e.message}")
        }

        // 6. Init E2E keys silently
        try {
            initE2EKeysAfterAuth(false)
        } catch (e: Exception) {
            Log.w("AuthViewModel", "initE2EKeysAfterAuth failed (non-fatal): ${e.message}")
        }

        // 7. Handle any queued login events
        handlePostLoginQueue()
    } catch (e: Exception) {
        Log.e("AuthViewModel", "restoreSession failed", e)
    }
}
