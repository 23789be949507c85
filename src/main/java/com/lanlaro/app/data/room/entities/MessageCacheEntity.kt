package com.lanlaro.app.data.room.entities

import com.lanlaro.app.data.db.MessageEntity
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.repository.toMessageEntity

/** Builds the cached row ([MessageEntity]) of a message, as the repository caches it. */
object MessageCacheEntity {
    fun fromModel(message: Message, chatId: String): MessageEntity = message.copy(chatId = chatId).toMessageEntity()
}
