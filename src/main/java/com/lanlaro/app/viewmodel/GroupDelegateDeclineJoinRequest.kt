/*
 * Declines a join request on the IO dispatcher; on failure nothing changes and no error is
 * recorded.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.declineJoinRequest

/** 拒绝加群申请 */
internal suspend fun GroupDelegate.declineJoinRequestBody(chatId: String, userId: String) {
    when (withContext(Dispatchers.IO) { repository.declineJoinRequest(chatId, userId) }) {
        is ApiResult.Success -> {
            // On success, filtering by userId removes every request from that user locally instead
            // of reloading.
            _groupInfoState.value = _groupInfoState.value.copy(
                joinRequests = _groupInfoState.value.joinRequests.filter { it.userId != userId }
            )
        }
        is ApiResult.Error -> Unit
    }
}
