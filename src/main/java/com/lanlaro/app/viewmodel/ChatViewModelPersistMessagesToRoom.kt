package com.lanlaro.app.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.repository.toMessageEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Batch-persists a list of messages to Room with a single DAO call.
 */
internal fun ChatViewModel.persistMessagesToRoom(msgs: List<Message>, ctx: Context) {
    viewModelScope.launch(Dispatchers.IO) {
        try {
            // Messages with a blank id are dropped here, so they never reach the cache.
            val entities = msgs.asSequence()
                .filter { it.id.isNotBlank() }
                .map { it.toMessageEntity() }
                .toList()
            // An empty or all-blank input skips opening the database altogether.
            if (entities.isNotEmpty()) {
                val db = com.lanlaro.app.data.db.AppDatabase.getInstance(ctx)
                val dao = db.messageDao()
                dao.upsertMessages(entities)
            }
        } catch (e: Exception) { /* non-fatal: cache write failure should not break UI */ }
    }
}
