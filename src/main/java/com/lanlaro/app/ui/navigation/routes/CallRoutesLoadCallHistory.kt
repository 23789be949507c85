/*
 * Reloads the chat view model's call history for its currently selected tab.
 */
package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.viewmodel.ChatViewModel

private fun loadCallHistoryForTab(chatViewModel: ChatViewModel) {
    chatViewModel.loadCallHistory(
        chatViewModel.callHistoryState.value.tab
    )
}
