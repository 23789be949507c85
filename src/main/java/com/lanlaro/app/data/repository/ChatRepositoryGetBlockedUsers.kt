/*
 * Fetches the blocked-user list, which takes no chat id, on the IO dispatcher and returns only the
 * blocked items from the body's data instead of the whole data object.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.BlockedUserItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatRepository.getBlockedUsers(): ApiResult<List<BlockedUserItem>> = withContext(Dispatchers.IO) {
    try {
        val response = api.getBlockedUsers()
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(response.body()!!.data!!.blocked)
        } else {
            // On failure, a message in the body's error field takes priority, and
            // parseErrorMessage is used only when that message is absent.
            ApiResult.Error(response.body()?.error?.message ?: response.parseErrorMessage(MarsApplication.getString(R.string.error_load_blocked_users)), response.code())
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
