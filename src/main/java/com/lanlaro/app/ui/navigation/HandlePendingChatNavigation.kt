/*
 * Opens the chat whose id the activity holds as pending, once the user is logged in, then forgets
 * that id.
 */
package com.lanlaro.app.ui.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

import com.lanlaro.app.MainActivity
import com.lanlaro.app.viewmodel.AuthState

@Suppress("UNCHECKED_CAST")
suspend fun handlePendingChatNavigation(
    activity: MainActivity?,
    navController: NavHostController,
    authState: State<AuthState>
) {
    // Checked before reading, so a logged-out call leaves pendingChatId in place for a later call.
    if (!(authState.value.isLoggedIn)) return
    val pendingChatId = activity?.pendingChatId?.takeIf { chatId -> chatId.isNotBlank() }
    activity?.pendingChatId = null
    pendingChatId?.let { chatId ->
        navController.navigate(
            "chat/$chatId",
            LanlaRoNavGraph16Lambda1.INSTANCE as NavOptionsBuilder.() -> Unit
        )
    }
}
