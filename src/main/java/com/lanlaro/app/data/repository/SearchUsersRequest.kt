/*
 * Looks up users by a query after stripping leading '@' characters, and returns the server's user
 * list as an ApiResult.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.UserSearchResult

// ==================== Search Users ====================

internal suspend fun ChatRepository.searchUsersRequest(query: String): ApiResult<List<UserSearchResult>> {
    return try {
        // Only leading '@' characters are removed, so "@@user" is sent as "user", while "a@b"
        // stays unchanged.
        val cleanQuery = query.trimStart('@')
        val response = api.searchUsers(cleanQuery)
        if (response.isSuccessful && response.body()?.ok == true) {
            // The users list is returned as-is, and a null data field throws into the catch.
            ApiResult.Success(response.body()!!.data!!.users)
        } else {
            ApiResult.Error(response.body()?.error?.message ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_search_users)), response.code())
        }
    } catch (e: Exception) { ChatRepository.actionableError(e) }
}
