/*
 * Runs one of four chat exit paths, picked by kind, as a no-argument callback: each path changes
 * chat state through ChatViewModel and then pops the navigation back stack.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.navigation.NavController

import com.lanlaro.app.viewmodel.ChatViewModel

private class ChatActionCallback(
    private val kind: Int,
    private val chatViewModel: ChatViewModel,
    private val chatId: String,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                chatViewModel.unsubscribeFromChannel(chatId)
                navController.popBackStack()
            }
            2 -> {
                chatViewModel.unsubscribeFromChannel(chatId)
                navController.popBackStack("main_chat_list", false)
            }
            // Kinds 1, 3 and 4 share one path, and any kind not listed, such as 5 or -1, falls
            // through to the leave-group branch.
            1, 3, 4 -> {
                chatViewModel.deleteChat(chatId)
                navController.popBackStack("main_chat_list", false)
                chatViewModel.loadChats()
            }
            else -> { // leave group
                chatViewModel.leaveGroup(chatId)
                navController.popBackStack("main_chat_list", false)
            }
        }
    }
}
