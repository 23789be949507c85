/*
 * Fetches a chat's banned users on the IO dispatcher into _groupInfoState.bannedUsers, with
 * bannedUsersLoading true while the request runs.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.getBannedUsers

internal suspend fun GroupDelegate.loadBannedUsersBody(chatId: String) {
    _groupInfoState.value = _groupInfoState.value.copy(bannedUsersLoading = true)
    val result = withContext(Dispatchers.IO) { repository.getBannedUsers(chatId) }
    // On error only the flag is cleared, so bannedUsers keeps whatever list an earlier load
    // stored.
    when (result) {
        is ApiResult.Success ->
            _groupInfoState.value = _groupInfoState.value.copy(
                bannedUsersLoading = false,
                bannedUsers   = result.data.bans
            )
        is ApiResult.Error ->
            _groupInfoState.value = _groupInfoState.value.copy(bannedUsersLoading = false)
    }
}
