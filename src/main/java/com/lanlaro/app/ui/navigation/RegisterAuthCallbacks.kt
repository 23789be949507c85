/*
 * Installs ApiClient's token-refreshed and refresh-token-dead handlers; only the refreshed one
 * receives the calling coroutine scope, the other gets the preferences.
 */
package com.lanlaro.app.ui.navigation

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.registerAuthCallbacks(context: Context, prefs: SharedPreferences) {
    com.lanlaro.app.data.api.ApiClient.onTokenRefreshed = tokenRefreshedHandler(this, context)
    com.lanlaro.app.data.api.ApiClient.onRefreshTokenDead = refreshTokenDeadHandler(prefs, context)
}
