/*
 * Looks up the active account's saved tokens in AccountVault, returning them as (access, refresh,
 * user id); MarsApplication installs an instance as ApiClient.tokenRestorer.
 */
package com.lanlaro.app

import com.lanlaro.app.data.AccountVault

/** Returns the active account's saved tokens, or null when logged out or nothing usable is stored. */
class SavedTokenRestorer(private val application: MarsApplication) : Function0<Triple<String, String?, String?>?> {
    override fun invoke(): Triple<String, String?, String?>? {
        val ctx = application
        val account = try {
            val appPrefs = ctx.getSharedPreferences(
                "mars_talk",
                android.content.Context.MODE_PRIVATE
            )
            val activeId = appPrefs.getString("active_user_id", null)
            val explicitLogout = appPrefs.getBoolean("explicit_logout", false)
            // The explicit logout flag overrides a stored active id, so logging out yields null.
            if (explicitLogout || activeId.isNullOrBlank()) null
            else AccountVault.getAccount(ctx, activeId)
        } catch (e: Exception) {
            null
        }
        return try {
            // A blank access token counts as nothing usable; refresh token and user id pass
            // through as they are.
            if (account != null && account.access_token.isNotBlank()) {
                Triple(account.access_token, account.refresh_token, account.user_id)
            } else null
        } catch (e: Exception) {
            // Any exception yields null instead of propagating.
            null
        }
    }
}
