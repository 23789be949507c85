/*
 * Fetches the reactions on one message on the IO dispatcher and wraps the outcome in ApiResult. On
 * success it returns the reactions list; otherwise it returns an error with the HTTP code. Any
 * thrown exception becomes an error through actionableError.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.Reaction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 메시지에 달린 반응 목록을 조회한다.
 */
suspend fun ChatRepository.getReactions(messageId: String): ApiResult<List<Reaction>> = withContext(Dispatchers.IO) {
    val response = try {
        api.getReactions(messageId)
    } catch (e: Exception) {
        // Returning from withContext here skips the response handling, so a call that throws never
        // reaches the body checks.
        return@withContext ChatRepository.actionableError(e)
    }

    try {
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(response.body()!!.data!!.reactions)
        } else {
            ApiResult.Error(
                parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_load_reactions)),
                response.code()
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
