package com.lanlaro.app.data.repository

import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.db.AppDatabase
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.ReplyToInfo

/**
 * Persists an optimistic message locally and updates the chat's last message preview.
 */
suspend fun ChatRepository.persistOptimisticMessage(msg: Message, replyToId: String?): Message {
    // When the message replies to another one but carries no replyTo info yet,
    // fill it in from the quoted message stored in the local DB.
    var withReplyTo = msg
    // Only the local copy is checked; if the quoted message isn't stored locally, the message
    // keeps a null replyTo.
    if (replyToId != null && msg.replyTo == null) {
        try {
            val ctx = MarsApplication.appContext
            if (ctx != null) {
                val originalEntity = AppDatabase.getInstance(ctx).messageDao()
                    .getMessageById(replyToId)
                if (originalEntity != null) {
                    withReplyTo = msg.copy(
                        replyTo = ReplyToInfo(
                            messageId = originalEntity.messageId,
                            senderId = originalEntity.senderId,
                            senderName = originalEntity.senderName,
                            content = originalEntity.content,
                            type = originalEntity.type,
                        )
                    )
                }
            }
        } catch (e: Exception) { /* keep the message without replyTo */ }
    }
    // Store the message in Room and update the chat's last message preview
    try {
        // With no app context, nothing is stored, but the caller still gets the message with
        // replyTo filled in.
        val ctx = MarsApplication.appContext ?: return withReplyTo
        val entity = withReplyTo.toMessageEntity()
        AppDatabase.getInstance(ctx).messageDao().upsertMessage(entity)
        // The preview keeps at most the first 100 characters, so a 250-character message is stored
        // as its first 100.
        AppDatabase.getInstance(ctx).chatDao().updateLastMessage(withReplyTo.chatId, withReplyTo.id, withReplyTo.content.take(100), null, withReplyTo.createdAt)
    } catch (_: Exception) {}
    // Returned whether or not storing succeeded, so a database failure never reaches the caller.
    return withReplyTo
}
