/*
 * Submits a vote on a poll and returns the updated Poll from the server in an ApiResult.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.VotePollRequest

suspend fun ChatRepository.voteOnPoll(pollId: String, optionIndexes: List<Int>): ApiResult<com.lanlaro.app.data.model.Poll> {
    return try {
        // optionIndexes is sent as given, so one call can carry several choices. An empty list is
        // not checked here.
        val response = api.voteOnPoll(pollId, VotePollRequest(optionIndexes))
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(response.body()!!.data!!)
        } else {
            ApiResult.Error(
                response.body()?.error?.message ?: parseErrorMessage(
                    response,
                    MarsApplication.str(R.string.error_vote)
                ),
                response.code()
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
