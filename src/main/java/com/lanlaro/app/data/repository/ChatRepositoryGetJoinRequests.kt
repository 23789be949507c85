/*
 * Fetches a chat's join requests and returns the whole data object, or an Error whose fallback
 * message comes from error_load_join_requests.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R

/** Join requests. */
suspend fun ChatRepository.getJoinRequests(chatId: String): ApiResult<com.lanlaro.app.data.model.JoinRequestsData> = try {
    // Exceptions from this call end up in actionableError.
    val response = api.getJoinRequests(chatId)
    val body = response.body()
    if (response.isSuccessful && body?.ok == true) ApiResult.Success(body.data!!)
    else ApiResult.Error(parseErrorMessage(response, R.string.error_load_join_requests.tr()), response.code())
} catch (e: Exception) { ChatRepository.actionableError(e) }
