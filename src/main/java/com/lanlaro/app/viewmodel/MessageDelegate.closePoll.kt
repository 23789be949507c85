/*
 * Closes a poll through the repository and, on success, stores the returned poll in the shared
 * poll state.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.closePoll

internal suspend fun MessageDelegate.closePollBody(pollId: String) {
    val result = withContext(Dispatchers.IO) { repository.closePoll(pollId) }
    when (result) {
        is ApiResult.Success -> {
            // Adding the pair replaces any cached entry for pollId with the closed version.
            _pollState.value = _pollState.value.copy(
                polls = _pollState.value.polls + (pollId to result.data)
            )
        }
        is ApiResult.Error -> { /* Silently ignored */ }
        else -> {}
    }
}
