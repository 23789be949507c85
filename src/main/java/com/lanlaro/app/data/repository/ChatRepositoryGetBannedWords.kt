/*
 * Fetches a chat's banned-word list on the IO dispatcher and returns the body's data, or an
 * ApiResult.Error built from the response when the call or its ok flag fails.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.BannedWordsData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatRepository.getBannedWords(chatId: String): ApiResult<BannedWordsData> = withContext(Dispatchers.IO) {
    try {
        val response = api.getBannedWords(chatId)
        // A null body or an ok value of false counts as failure even with a 2xx status.
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(response.body()!!.data!!)
        } else {
            ApiResult.Error(response.parseErrorMessage(MarsApplication.getString(R.string.error_load_banned_words)), response.code())
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
