/*
 * Lists the topics of one chat on the IO dispatcher. On success it returns the topics list from
 * the body; otherwise it returns an error built from the response or from the caught exception.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.Topic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 대화방 안의 주제(topic) 목록.
 *
 * include_closed 는 1/0 으로 넘기고, 나머지 인자는 API 기본값을 쓴다.
 */
suspend fun ChatRepository.getTopics(chatId: String, includeClosed: Boolean): ApiResult<List<Topic>> = withContext(Dispatchers.IO) {
    val response = try {
        api.getTopics(chatId, if (includeClosed) 1 else 0)
    } catch (e: Exception) {
        return@withContext ChatRepository.actionableError(e)
    }
    try {
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(response.body()!!.data!!.topics)
        } else {
            // parseErrorMessage gets the response and the localized load-topics text as its
            // fallback, and the HTTP status from response.code() goes into the error as it is.
            ApiResult.Error(
                parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_load_topics)),
                response.code()
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
