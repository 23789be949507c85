/*
 * Runs the chat list's startup steps in a fixed order: set up the offline queue with the context,
 * load chats, start polling, load statuses, then load the profile.
 */
package com.lanlaro.app.ui.navigation.routes

import android.content.Context
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.ChatViewModel

internal suspend fun chatListStartup(
  chatListContext: Context,
  authViewModel: AuthViewModel,
  chatViewModel: ChatViewModel,
) {
  chatViewModel.initOfflineQueue(chatListContext)
  chatViewModel.loadChats()
  chatViewModel.startChatListPolling()
  chatViewModel.settingsDelegate.loadStatuses()
  authViewModel.loadProfile()
}
