/*
 * Loads pending join requests on the IO dispatcher into the shared group-info state. It raises
 * joinRequestsLoading before the call and clears it on both outcomes.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.getJoinRequests

internal suspend fun fetchJoinRequests(delegate: GroupDelegate, chatId: String) {
        val state = delegate._groupInfoState
        state.value = state.value.copy(joinRequestsLoading = true)
        val result = withContext(Dispatchers.IO) { delegate.repository.getJoinRequests(chatId) }
        when (result) {
            is ApiResult.Success -> {
                // Only the joinRequests list from the response is stored.
                state.value = state.value.copy(joinRequests = result.data.joinRequests, joinRequestsLoading = false)
            }
            is ApiResult.Error -> {
                // An error keeps the previously stored list.
                state.value = state.value.copy(joinRequestsLoading = false)
            }
        }
    }
