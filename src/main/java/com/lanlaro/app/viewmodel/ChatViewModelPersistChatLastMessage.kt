/*
 * Stores a message's first 100 characters as a chat's last-message preview in the local database,
 * swapping text that looks encrypted for a lock label.
 */
package com.lanlaro.app.viewmodel

import android.content.Context
import com.lanlaro.app.data.db.AppDatabase
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.ui.components.looksLikeEncryptedPreview

suspend fun ChatViewModel.persistChatLastMessage(message: Message, ctx: Context, chatId: String) {
    try {
        val raw     = message.content.take(100)
        val preview = if (looksLikeEncryptedPreview(raw)) "🔒 Encrypted message" else raw
        // Empty sender names are stored as null; exceptions are caught and dropped.
        AppDatabase.getInstance(ctx).chatDao().updateLastMessage(
            chatId      = chatId,
            messageId   = message.id,
            preview     = preview,
            senderName  = message.senderName.ifEmpty { null },
            createdAt   = message.createdAt
        )
    } catch (e: Exception) {
        e.message
    }
}
