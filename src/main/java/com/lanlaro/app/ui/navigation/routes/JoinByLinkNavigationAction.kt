/*
 * Opens a chat the user has just joined by link, once the join-by-link state holds its ID,
 * resetting that state before changing screens.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.compose.runtime.State
import androidx.navigation.NavController

import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.JoinByLinkDelegate

class JoinByLinkNavigationAction(
    private val joinByLinkState: State<JoinByLinkDelegate.JoinByLinkState>,
    private val chatViewModel: ChatViewModel,
    private val navController: NavController
) {
    operator fun invoke() {
        val chatId = joinByLinkState.value.joinedChatId
        if (chatId != null) {
            // Reset the join-by-link state to its defaults before leaving the screen.
            chatViewModel.joinByLinkDelegate._joinByLinkState.value = JoinByLinkDelegate.JoinByLinkState()
            // Popping first replaces the current screen with the chat, so back skips it; for
            // example, ID 42 opens route chat/42.
            navController.popBackStack()
            navController.navigate("chat/$chatId")
        }
    }
}
