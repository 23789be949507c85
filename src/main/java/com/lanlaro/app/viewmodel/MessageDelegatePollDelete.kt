/*
 * Deletes a poll on the server and, only on success, drops it from the polls held in _pollState.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.deletePoll

internal suspend fun MessageDelegate.runDeletePoll(pollId: String) {
    val result = withContext(Dispatchers.IO) { repository.deletePoll(pollId) }
    // A failed delete leaves the poll state unchanged
    if (result is ApiResult.Success) {
        // Assigning a new copy lets observers see the removal. An id that is absent leaves polls
        // unchanged.
        _pollState.value = _pollState.value.copy(
            polls = _pollState.value.polls - pollId
        )
    }
}
