/*
 * Fetches another user's profile from the API and, on success, stores a copy in the local Room
 * user table before returning it. A failure while caching is swallowed, so it never turns a
 * successful fetch into an error.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.db.AppDatabase
import com.lanlaro.app.data.db.UserEntity
import com.lanlaro.app.data.model.UserData

/** Get another user's profile by ID. Caches the result to Room. */
suspend fun ChatRepository.getUserProfile(userId: String): ApiResult<UserData> {
    return try {
        val response = api.getUserById(userId)
        val body = response.body()
        // A non-2xx status, a missing body and ok=false all take this one error path, which
        // carries the HTTP status code and the message from parseErrorMessage with a localized
        // fallback.
        if (!response.isSuccessful || body == null || !body.ok) {
            val errMsg = parseErrorMessage(response, MarsApplication.getString(R.string.error_load_user_profile))
            return ApiResult.Error(errMsg, code = response.code())
        }
        val u = response.body()!!.data!! as UserData
        // Cache the user
        try {
            // The row is written only when an application context exists; it is stamped with the
            // current time in milliseconds.
            MarsApplication.appContext?.let {
                AppDatabase.getInstance(it).userDao().upsert(
                    UserEntity(
                        u.id, u.username, u.displayName, u.avatarUrl,
                        u.bio, u.createdAt, u.isOnline, false, System.currentTimeMillis()
                    )
                )
            }
        } catch (_: Exception) {}
        ApiResult.Success(u)
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
