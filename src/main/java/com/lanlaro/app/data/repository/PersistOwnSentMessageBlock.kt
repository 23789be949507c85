/*
 * Stores a message the user sent in the local Room table, with its content replaced by the given
 * plaintext. Failures are logged and never thrown.
 */
package com.lanlaro.app.data.repository

import android.util.Log
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.db.AppDatabase
import com.lanlaro.app.data.model.Message

/**
 * Stores an own sent message locally with its plaintext content.
 */
private suspend fun ChatRepository.persistOwnSentMessageBlock(msg: Message, plaintext: String) {
    try {
        val ctx = MarsApplication.appContext ?: return
        // Only content changes in the copy; every other field of msg is kept in the stored row.
        val withPlainContent = msg.copy(content = plaintext)
        val entity = withPlainContent.toMessageEntity()
        AppDatabase.getInstance(ctx).messageDao().upsertMessage(entity)
    } catch (e: Exception) {
        Log.w("ChatRepo", "persistOwnSentMessage FAILED for ${msg.id}", e)
    }
}
