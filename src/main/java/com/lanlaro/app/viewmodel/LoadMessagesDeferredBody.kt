/*
 * Returns the repository's messages page for the chat, leaving view-model state untouched.
 */
package com.lanlaro.app.viewmodel

internal suspend fun ChatViewModel.loadMessagesDeferredBody(chatId: String) =
    repository.getMessagesPage(chatId)
