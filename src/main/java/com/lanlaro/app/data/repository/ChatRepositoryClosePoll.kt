/*
 * Asks the API to close one poll and returns the updated Poll from the response body, or an error.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.Poll

/** Close a poll. */
suspend fun ChatRepository.closePoll(pollId: String): ApiResult<Poll> {
    return try {
        val response = api.closePoll(pollId)
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(response.body()!!.data!!)
        } else {
            // A message in the body's error field wins. Otherwise parseErrorMessage gets the
            // localized fallback, or the English literal when there is no app context.
            val msg = response.body()?.error?.message
                ?: parseErrorMessage(response, MarsApplication.appContext?.getString(R.string.error_close_poll) ?: "Failed to close poll")
            ApiResult.Error(msg, response.code())
        }
    } catch (e: Exception) { ChatRepository.actionableError(e) }
}
