/*
 * Submits poll votes off the main thread and stores the outcome in the poll state map under
 * pollId: the server's poll on success, or the caller's current poll on error, replacing any entry
 * already there.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.Poll
import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.voteOnPoll

suspend fun MessageDelegate.voteOnPoll(pollId: String, optionIndexes: List<Int>, current: Poll) {
        val result = withContext(Dispatchers.IO) { repository.voteOnPoll(pollId, optionIndexes) }
        when (result) {
            is ApiResult.Success -> _pollState.value = _pollState.value.copy(
                polls = _pollState.value.polls + (pollId to result.data)
            )
            is ApiResult.Error -> _pollState.value = _pollState.value.copy(
                polls = _pollState.value.polls + (pollId to current)
            )
        }
    }
