/*
 * Loads group statistics on the IO dispatcher into the shared group-info state. Unlike the
 * permissions and join-request loaders, this function never sets groupStatsLoading to true; it
 * only clears the flag once the request finishes.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.getGroupStats

internal suspend fun fetchGroupStats(delegate: GroupDelegate, chatId: String) {
        val state = delegate._groupInfoState
        val result = withContext(Dispatchers.IO) { delegate.repository.getGroupStats(chatId) }
        // groupStatsLoading is cleared on both outcomes. An error keeps the previous groupStats.
        when (result) {
            is ApiResult.Success -> {
                state.value = state.value.copy(groupStats = result.data, groupStatsLoading = false)
            }
            is ApiResult.Error -> {
                state.value = state.value.copy(groupStatsLoading = false)
            }
        }
    }
