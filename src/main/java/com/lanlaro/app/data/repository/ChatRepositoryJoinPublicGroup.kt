/*
 * Joins a public group by chat id; a failed or not-ok response becomes an error that carries the
 * HTTP status.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.JoinByLinkData

/**
 * Join a public group.
 */
suspend fun ChatRepository.joinPublicGroup(chatId: String): ApiResult<JoinByLinkData> {
    return try {
        val response = api.joinPublicGroup(chatId)
        if (!response.isSuccessful || response.body()?.ok != true) {
            val errMsg = parseErrorMessage(response, MarsApplication.getString(R.string.error_join_group))
            return ApiResult.Error(errMsg, code = response.code())
        }
        // An ok response without data still counts as success and returns a default
        // JoinByLinkData.
        ApiResult.Success(response.body()?.data ?: JoinByLinkData())
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
