package com.lanlaro.app.ui.navigation

import android.content.Context
import androidx.compose.runtime.State
import com.lanlaro.app.MainActivity
import com.lanlaro.app.viewmodel.AuthState
import com.lanlaro.app.viewmodel.AuthViewModel
import kotlinx.coroutines.delay

/**
 * Logs in with pending auto-login credentials.
 * Uses logout-first approach to ensure a clean login state.
 */
suspend fun lanlaRoAutoLogin(
    context: Context,
    authState: State<AuthState>,
    mainActivity: MainActivity?,
    authViewModel: AuthViewModel,
    pendingAutoLogin: Pair<String, String>?
) {
    // Without credentials this does nothing, not even a logout.
    if (pendingAutoLogin == null) return
    if (authState.value.isLoggedIn) {
        // Log out the current session first
        authViewModel.logout(context, true)
        // A fixed 300 ms pause is the only wait between logout and login. Nothing checks that
        // logout finished.
        delay(300)
    }
    authViewModel.login(pendingAutoLogin.first, pendingAutoLogin.second)
    // Clear credentials so they won't be reused
    mainActivity?.let {
        it.autoLoginCredentials
        // Cleared whatever the login outcome, so failed credentials are not retried.
        it.autoLoginCredentials = null
    }
}
