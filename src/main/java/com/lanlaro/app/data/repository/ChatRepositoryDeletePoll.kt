/*
 * Deletes a poll through the API and maps the response, or any thrown exception, to an ApiResult.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R

suspend fun ChatRepository.deletePoll(pollId: String): ApiResult<Unit> {
    return try {
        val response = api.deletePoll(pollId)
        // A 2xx status with a null body, or with an ok flag that is not true, still counts as a
        // failure.
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            ApiResult.Error(
                parseErrorMessage(response, com.lanlaro.app.MarsApplication.appContext.getString(R.string.error_delete_poll)),
                response.code()
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
