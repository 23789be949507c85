/*
 * Acts on a pending chat ID. When one is set, it clears the ID in the view model, then replaces
 * the current screen with that chat's route.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.compose.runtime.State
import androidx.navigation.NavController

import com.lanlaro.app.viewmodel.ChatViewModel

class NavigateToChatIdAction(
    private val navChatId: State<String?>,
    private val chatViewModel: ChatViewModel,
    private val navController: NavController
) {
    operator fun invoke() {
        val chatId = navChatId.value
        if (chatId != null) {
            chatViewModel._navigateToChatId.value = null
            navController.popBackStack()
            navController.navigate("chat/$chatId")
        }
    }
}
