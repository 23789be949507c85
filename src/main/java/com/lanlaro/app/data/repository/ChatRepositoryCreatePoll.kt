/*
 * Creates a poll in a chat from a question, its option texts and two flags, and returns the
 * server's Poll in ApiResult.Success or an error otherwise.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.CreatePollRequest

internal suspend fun ChatRepository.createPoll(
        chatId: String,
        question: String,
        options: List<String>,
        isAnonymous: Boolean,
        allowsMultiple: Boolean
): ApiResult<com.lanlaro.app.data.model.Poll> {
    return try {
        // CreatePollRequest takes its arguments by position, so question, options, isAnonymous and
        // allowsMultiple must stay in this order.
        val response = api.createPoll(
            chatId = chatId,
            request = CreatePollRequest(question, options, isAnonymous, allowsMultiple)
        )
        // If ok is true but data is null, the !! throws, and the catch below turns that into the
        // actionableError result.
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(response.body()!!.data!!)
        } else {
            val msg = response.body()?.error?.message
                ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_create_poll))
            ApiResult.Error(msg, response.code())
        }
    } catch (e: Exception) { ChatRepository.actionableError(e) }
}
