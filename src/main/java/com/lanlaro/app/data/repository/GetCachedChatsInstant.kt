package com.lanlaro.app.data.repository

import android.util.Log

/** Return cached chats immediately WITHOUT waiting for a fresh server response. */
suspend fun ChatRepository.getCachedChatsInstant(): List<com.lanlaro.app.data.model.Chat> {
        // Validate cache ownership — if the cached DB belongs to a different user,
        // clear it instead of showing another user's chats.
        val currentUserId = com.lanlaro.app.data.api.ApiClient.userId
        val ctx = com.lanlaro.app.MarsApplication.appContext
        // With no app context or no logged-in user id, the ownership check is skipped and the
        // cache is returned as is.
        if (ctx != null && currentUserId != null) {
            val prefs = ctx.getSharedPreferences("mars_cache_owner", android.content.Context.MODE_PRIVATE)
            val cachedUserId = prefs.getString("cache_user_id", null)
            // A missing stored owner skips clearing, and this path never writes one.
            if (cachedUserId != null && cachedUserId != currentUserId) {
                Log.w("ChatRepository", "BUG-702: Cache owner mismatch ($cachedUserId != $currentUserId), clearing Room DB")
                try {
                    com.lanlaro.app.data.db.AppDatabase.getInstance(ctx).clearAllTables()
                    // The new owner is recorded only once clearing succeeded; after a failed clear
                    // the next call clears again instead of showing the old owner's chats.
                    prefs.edit().putString("cache_user_id", currentUserId).apply()
                } catch (_: Exception) {}
                return emptyList()
            }
        }
        val chats = loadCachedChats()
        return chats
}
