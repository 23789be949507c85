/*
 * Fetches a chat's polls on the IO dispatcher and merges them into the poll state, doing nothing
 * on error.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.listPolls

internal suspend fun MessageDelegate.loadPollsForChat(chatId: String) {
    when (val result = withContext(Dispatchers.IO) { repository.listPolls(chatId) }) {
        is ApiResult.Success -> {
            val pollsMap = result.data.associateBy { it.pollId }
            // Map plus lets fetched polls replace existing entries with the same pollId while
            // keeping all other entries.
            _pollState.value = _pollState.value.copy(polls = _pollState.value.polls + pollsMap)
        }
        is ApiResult.Error -> { /* ignore */ }
    }
}
