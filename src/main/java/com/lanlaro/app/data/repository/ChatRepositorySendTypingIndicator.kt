/*
 * Sends a best-effort typing notice and silently ignores any failure.
 */
package com.lanlaro.app.data.repository

suspend fun ChatRepository.sendTypingIndicator(chatId: String) {
        try {
            api.sendTyping(chatId)
        } catch (_: Exception) { }
    }
