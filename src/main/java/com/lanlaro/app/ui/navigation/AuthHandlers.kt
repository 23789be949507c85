package com.lanlaro.app.ui.navigation

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.AccountVault
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.viewmodel.AuthViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** ApiClient's onAuthFailed: a 401 that no refresh could mend ends the session (forced logout). */
fun authFailedHandler(authVm: AuthViewModel, ctx: Context): () -> Unit = {
    MarsApplication.appScope.launch(Dispatchers.Main) { logoutSession(ctx, authVm) }
}

/** Collects ChatViewModel.authFailedEvent: the same forced logout. */
fun authFailedCollector(authVm: AuthViewModel, ctx: Context): FlowCollector<Unit> =
    FlowCollector { logoutSession(ctx, authVm) }

/** Keeps the active account's stored tokens in step with each refresh. */
fun tokenRefreshedHandler(scope: CoroutineScope, context: Context): (String, String) -> Unit = { access, refresh ->
    val userId = ApiClient.userId
    if (userId != null) {
        scope.launch(Dispatchers.IO) { AccountVault.updateAccountToken(context, userId, access, refresh) }
    }
}

/**
 * The server refused the refresh token: the stored session can't be renewed, so neither the
 * restore at start nor the session-limbo guard of ObserveLoginState may keep it.
 */
fun refreshTokenDeadHandler(prefs: SharedPreferences, context: Context): () -> Unit = {
    ApiClient.userId?.let { AccountVault.updateAccountToken(context, it, "", null) }
    prefs.edit().remove("active_user_id").apply()
}

/** Keeps a link until sign-in: `@name` links to resolve, any other under pending_deep_link. */
fun stashDeepLink(prefs: SharedPreferences, uri: Uri?): Boolean {
    if (uri == null) return false
    val name = Regex("^/(?:u/)?@(\\w+)").find(uri.path ?: "")?.groupValues?.get(1)
    if (name != null) {
        prefs.edit().putString("pending_resolve_name", name)
            .putLong("pending_resolve_timestamp", System.currentTimeMillis()).apply()
    } else {
        prefs.edit().putString("pending_deep_link", uri.toString()).apply()
    }
    return true
}
