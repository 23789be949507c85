package com.lanlaro.app.viewmodel

/** Deletes stale messages older than five minutes; failures are ignored. */
suspend fun purgeStaleMessages(context: android.content.Context) {
    try {
        // Cutoff is now minus 300,000 ms (5 × 60 × 1000).
        val cutoff = System.currentTimeMillis() - (5 * 60 * 1000L)
        val db = com.lanlaro.app.data.db.AppDatabase.getInstance(context.applicationContext)
        db.messageDao().deleteOlderThan(cutoff)
    } catch (_: Exception) {
    }
}
