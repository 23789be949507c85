/*
 * Watches the auth state's login flag and turns its changes into navigation and push setup. The
 * local wasLoggedIn flag sets a real drop from logged in apart from the first logged-out value. On
 * such a drop, the vault preferences are checked, and the user stays in the app while a
 * non-explicit logout leaves an active account with a non-blank access token. Otherwise the back
 * stack is cleared and the login screen opens. On login, account saving and device registration
 * start in the background, push delivery is set up through a UnifiedPush distributor and the
 * fallback SSE service, and then onboarding or the chat list opens.
 */
package com.lanlaro.app.ui.navigation

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.util.Log
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import com.lanlaro.app.data.AccountVault
import com.lanlaro.app.data.SseFallbackService
import com.lanlaro.app.viewmodel.AuthState
import com.lanlaro.app.viewmodel.AuthViewModel
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun ObserveLoginState(authState: State<AuthState>, context: Context, navController: NavHostController, prefs: SharedPreferences, consumePendingDeepLinks: suspend () -> Unit, authViewModel: AuthViewModel) {
    // Starts false so that a logged-out first emission opens no login screen; only a true-to-false
    // change reaches the logout branch.
    var wasLoggedIn = false
    // snapshotFlow emits the current value and then only changed values, and collect never returns
    // by itself, so this call suspends until the caller's coroutine is cancelled.
    snapshotFlow { authState.value.isLoggedIn }.collect { isLoggedIn ->
        if (!isLoggedIn && wasLoggedIn) {
            // If AccountVault still holds a usable active account and the user did not
            // log out explicitly, stay in the app instead of navigating to login.
            try {
                val vaultPrefs = context.getSharedPreferences("mars_talk", Context.MODE_PRIVATE)
                val activeId = vaultPrefs.getString("active_user_id", null)
                val explicitLogout = vaultPrefs.getBoolean("explicit_logout", false)
                // An explicit logout or a missing active id skips the vault check and goes
                // straight to login.
                if (!explicitLogout && !activeId.isNullOrBlank()) {
                    val account = AccountVault.getAccount(context, activeId)
                    if (account?.access_token?.isNotBlank() == true) {
                        Log.w("NavGraph", "BUG-SESSION-LIMBO: isLoggedIn dropped but AccountVault still holds the active account — staying in app, awaiting self-heal")
                        // Leaves wasLoggedIn true, so a later change back to true runs the login
                        // branch again as normal.
                        return@collect
                    }
                }
            } catch (e: Exception) {
                // Fall through to the login navigation.
            }
            wasLoggedIn = false
            navController.navigate("login") {
                // Popping up to the graph id, inclusive, empties the whole back stack, so Back
                // cannot return to signed-in screens.
                popUpTo(navController.graph.id) { inclusive = true }
                launchSingleTop = true
            }
        } else if (isLoggedIn) {
            wasLoggedIn = true
            // Each scope is separate from the caller's, so these jobs keep running if collection
            // is cancelled.
            CoroutineScope(Dispatchers.IO).launch { saveActiveAccount(context, authViewModel) }
            CoroutineScope(Dispatchers.IO).launch { registerDevice(context) }

            // Register with the first available UnifiedPush distributor other than this app.
            val installedDistributors = context.packageManager.queryBroadcastReceivers(
                Intent("org.unifiedpush.android.distributor.REGISTER"), PackageManager.GET_RESOLVED_FILTER
            ).mapNotNull { it.activityInfo?.packageName }.distinct()
                .filter { it != context.packageName }
            if (installedDistributors.isNotEmpty()) {
                // The first entry in query order is chosen; there is no further ranking.
                val bestDistributor = installedDistributors[0]
                context.applicationContext.getSharedPreferences("mars_up_prefs", Context.MODE_PRIVATE).edit().putString("up_distributor", bestDistributor).apply()
                // Reuse the persisted instance ID, or create and persist a new one.
                val upPrefs = context.applicationContext.getSharedPreferences("mars_up_prefs", Context.MODE_PRIVATE)
                val savedInstance = upPrefs.getString("up_instance", null)
                // A new UUID is made only when none is stored, so the same instance id is sent on
                // each later login.
                val instanceId = savedInstance ?: UUID.randomUUID().toString().also { newId ->
                    context.applicationContext.getSharedPreferences("mars_up_prefs", Context.MODE_PRIVATE).edit().putString("up_instance", newId).apply()
                }
                val regIntent = Intent("org.unifiedpush.android.distributor.REGISTER")
                regIntent.setPackage(bestDistributor)
                regIntent.putExtra("token", instanceId)
                regIntent.putExtra("application", context.packageName)
                context.sendBroadcast(regIntent)
            } else {
                // No distributor installed — rely on the fallback SSE service.
                SseFallbackService.startIfNeeded(context)
            }
            // Start the fallback SSE service as well.
            SseFallbackService.startIfNeeded(context)
            val rootRoute = navController.graph.findStartDestination().id
            if (!prefs.getBoolean("onboarded", false)) {
                navController.navigate("onboarding") { popUpTo(rootRoute) { inclusive = true }; launchSingleTop = true }
            } else {
                navController.navigate("main_chat_list") { popUpTo(rootRoute) { inclusive = true }; launchSingleTop = true }
                // Deep links are consumed only on this path; after onboarding they stay pending.
                consumePendingDeepLinks()
            }
        }
    }
}
