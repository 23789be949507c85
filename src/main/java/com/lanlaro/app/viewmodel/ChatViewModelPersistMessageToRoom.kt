/*
 * Writes one chat message into the Room message cache on a background coroutine. The Message is
 * flattened into a MessageEntity: reply and forward details become plain columns, the file
 * attachment is stored as JSON from its toJson, and reactions are stored as JSON through
 * MESSAGE_CACHE_GSON only when the list is non-empty, otherwise as null.
 */
package com.lanlaro.app.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.lanlaro.app.data.model.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Persists a single message to Room.
 */
internal fun ChatViewModel.persistMessageToRoom(msg: Message, ctx: Context) {
    // The job runs on Dispatchers.IO inside viewModelScope, so the caller returns at once and the
    // write belongs to the view model's lifetime.
    viewModelScope.launch(Dispatchers.IO) {
        // Any exception from the lookup or the upsert is caught and dropped, so the caller gets no
        // signal that the cache write failed.
        try {
            // The database and DAO are fetched inside the IO coroutine, so getInstance never runs
            // on the caller's thread.
            val db = com.lanlaro.app.data.db.AppDatabase.getInstance(ctx)
            val dao = db.messageDao()
            // Write the MessageEntity
            dao.upsertMessage(
                com.lanlaro.app.data.db.MessageEntity(
                    messageId = msg.id,
                    chatId = msg.chatId,
                    senderId = msg.senderId,
                    senderName = msg.senderName,
                    content = msg.content,
                    type = msg.type,
                    isEdited = msg.isEdited,
                    createdAt = msg.createdAt,
                    seq = msg.seq,
                    updatedAt = msg.updatedAt,
                    status = msg.status,
                    isMine = msg.isMine,
                    topicId = msg.topicId,
                    replyToId = msg.replyTo?.messageId,
                    replyToSender = msg.replyTo?.senderName,
                    replyToContent = msg.replyTo?.content,
                    forwardedFromName = msg.forwardedFrom?.senderName,
                    groupedId = msg.groupedId,
                    viewOnce = msg.viewOnce,
                    isSpoiler = msg.isSpoiler,
                    fileAttachmentJson = msg.fileAttachment?.toJson(),
                    reactionsJson = msg.reactions.takeIf { it.isNotEmpty() }?.let { com.lanlaro.app.data.repository.MESSAGE_CACHE_GSON.toJson(it) }
                )
            )
        } catch (e: Exception) { /* non-fatal */ }
    }
}
