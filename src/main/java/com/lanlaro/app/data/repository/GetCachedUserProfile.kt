/*
 * Reads one user's row from the local Room database and turns it into a UserData, returning null
 * when there is no app context, no stored row, or any exception while reading.
 */
package com.lanlaro.app.data.repository

import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.db.AppDatabase
import com.lanlaro.app.data.model.UserData

/** Get cached user profile from Room */
suspend fun ChatRepository.getCachedUserProfile(userId: String): UserData? {
        return try {
            // Without an application context the database cannot be opened, so the lookup ends
            // with null.
            val ctx = MarsApplication.appContext ?: return null
            val db = AppDatabase.getInstance(ctx)
            val cached = db.userDao().getUserById(userId) ?: return null
            UserData(
                id = cached.id,
                username = cached.username,
                displayName = cached.displayName,
                bio = cached.bio,
                avatarUrl = cached.avatarUrl,
                lastSeenAt = cached.lastSeenAt,
                isOnline = cached.isOnline,
            )
        } catch (_: Exception) { null }
}
