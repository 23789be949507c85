package com.lanlaro.app.ui.navigation

import android.content.Context
import androidx.compose.runtime.State
import com.lanlaro.app.MainActivity
import com.lanlaro.app.viewmodel.AuthState
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.restoreSession

/**
 * Restores the saved session if not already logged in.
 * Avoids re-checking if auto-login credentials are available (they take priority).
 */
suspend fun lanlaRoRestoreSession(
    context: Context,
    authState: State<AuthState>,
    mainActivity: MainActivity?,
    authViewModel: AuthViewModel,
    pendingAutoLogin: Pair<String, String>?
) {
    // An existing session is kept as is.
    if (authState.value.isLoggedIn) return
    // Auto-login credentials take priority
    if (mainActivity?.autoLoginCredentials != null || pendingAutoLogin != null) return
    authViewModel.restoreSession(context)
}
