package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.viewmodel.ChatViewModel

/**
 * Loads verification status for a given chat.
 */
fun loadChatVerification(model: ChatViewModel, chatId: String) {
    // This only forwards to the view model and returns nothing.
    model.loadVerification(chatId)
}
