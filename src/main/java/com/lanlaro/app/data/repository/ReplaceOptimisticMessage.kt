package com.lanlaro.app.data.repository

import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.db.AppDatabase
import com.lanlaro.app.data.model.Message

/**
 * Replaces a single optimistic (temp_) Room row with the confirmed [realMessage].
 */
suspend fun ChatRepository.replaceOptimisticMessage(tempId: String, realMessage: Message) {
    try {
        // Without an application context, the temp row is left untouched.
        val context = MarsApplication.appContext ?: return
        val db = AppDatabase.getInstance(context)
        // The confirmed message has a different id, so the temp row must be deleted or both would
        // remain.
        db.messageDao().deleteMessage(tempId)
        db.messageDao().upsertMessage(toMessageEntity(realMessage))
    } catch (e: Exception) {
        // Best-effort: failures are ignored.
    }
}
