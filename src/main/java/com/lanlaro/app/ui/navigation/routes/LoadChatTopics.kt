package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.viewmodel.ChatViewModel

/**
 * Loads topics for a group chat.
 */
fun loadChatTopics(model: ChatViewModel, chatId: String) {
    // This always passes true as the second argument to loadTopics.
    model.loadTopics(chatId, true)
}
