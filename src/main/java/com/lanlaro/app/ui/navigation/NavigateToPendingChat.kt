/*
 * Opens the chat requested through navigateToChatId unless the new_chat screen is showing, in
 * which case the request is left set.
 */
package com.lanlaro.app.ui.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavController

import com.lanlaro.app.viewmodel.ChatViewModel

suspend fun navigateToPendingChat(
    navigateToChatId: State<String?>,
    navController: NavController,
    chatViewModel: ChatViewModel
) {
    navigateToChatId.value?.let { chatId ->
        val currentRoute = navController.currentDestination?.route
        if (currentRoute == "new_chat") return@let
        chatViewModel.searchDelegate.clearSearch()
        // Cleared before navigating so the same request is not acted on twice.
        chatViewModel._navigateToChatId.value = null
        navController.navigate("chat/$chatId") { launchSingleTop = true }
    }
}
