/*
 * Asks the chat view model's message delegate to load saved messages.
 */
package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.viewmodel.ChatViewModel

internal fun savedMessagesLoad(chatViewModel: ChatViewModel) {
    chatViewModel.messageDelegate.loadSavedMessages()
}
