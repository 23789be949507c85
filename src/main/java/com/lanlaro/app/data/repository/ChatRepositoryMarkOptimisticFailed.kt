package com.lanlaro.app.data.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Mark an optimistic message as failed locally.
 *
 * Reads the current row, copies it with the new status, and upserts it.
 */
suspend fun ChatRepository.markOptimisticFailed(tempId: String) = withContext(Dispatchers.IO) {
    try {
        // Does nothing if there is no app context or no stored row for tempId; every failure is
        // swallowed.
        val appCtx = com.lanlaro.app.MarsApplication.appContext ?: return@withContext
        val db = com.lanlaro.app.data.db.AppDatabase.getInstance(appCtx)
        val existing = db.messageDao().getMessageById(tempId) ?: return@withContext
        db.messageDao()
            .upsertMessage(existing.copy(status = "failed"))
    } catch (e: Exception) { /* ignore */ }
}
