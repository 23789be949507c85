/*
 * Looks up one chat in the local database on the IO dispatcher and converts it with
 * ChatRepository.toChat, returning null when there is no context, the cache is invalid or there is
 * no matching row.
 */
package com.lanlaro.app.data.repository

import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.db.AppDatabase
import com.lanlaro.app.data.model.Chat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatRepository.getCachedChat(chatId: String): Chat? = withContext(Dispatchers.IO) {
        try {
            val context = MarsApplication.appContext ?: return@withContext null
            if (!this@getCachedChat.isCacheValid(context)) return@withContext null
            val dao = AppDatabase.getInstance(context).chatDao()
            dao.getChatById(chatId)?.let { ChatRepository.toChat(it) }
        } catch (_: Exception) { null }
    }
