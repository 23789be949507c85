package com.lanlaro.app.data.repository

import com.lanlaro.app.MarsApplication

/** Return cached messages immediately for instant UI display. No network call. */
suspend fun ChatRepository.getCachedMessagesInstant(chatId: String, topicId: String? = null, limit: Int? = null): List<com.lanlaro.app.data.model.Message> {
        // Verify cache validity before showing cached messages
        val ctx = MarsApplication.appContext
        if (ctx != null && !isCacheValid(ctx)) return emptyList()
        // The limit only applies without a topic. With a topicId, the whole topic is loaded and
        // the limit is ignored.
        val messages = if (limit != null && topicId == null) {
            loadRecentCachedMessages(limit, chatId)
        } else {
            loadCachedMessages(chatId, topicId)
        }
        return messages
}
