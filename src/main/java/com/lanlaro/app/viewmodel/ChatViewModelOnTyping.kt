package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.sendTypingIndicator

/**
 * Sends one indicator per call; any throttling is left to the caller.
 */
suspend fun ChatViewModel.sendTypingIndicator(chatId: String) {
    // Forward typing indicator to server
    repository.sendTypingIndicator(chatId)
}
