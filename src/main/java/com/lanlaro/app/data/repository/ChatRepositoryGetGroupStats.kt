/*
 * Fetches group stats for a chat and returns the response data whole, mapping failures and
 * exceptions to errors.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R

/** Group stats. */
suspend fun ChatRepository.getGroupStats(chatId: String): ApiResult<com.lanlaro.app.data.model.GroupStatsData> = try {
    val response = api.getGroupStats(chatId)
    val body = response.body()
    // Error keeps response.code(), so a 200 reply with ok false reports 200.
    if (response.isSuccessful && body?.ok == true) ApiResult.Success(body.data!!)
    else ApiResult.Error(parseErrorMessage(response, R.string.error_load_stats.tr()), response.code())
} catch (e: Exception) { ChatRepository.actionableError(e) }
