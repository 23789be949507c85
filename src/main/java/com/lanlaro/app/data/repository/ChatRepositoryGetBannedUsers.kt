/*
 * Fetches a chat's banned users on the IO dispatcher: a 2xx status with ok set to true yields the
 * body's data, and anything else yields an ApiResult.Error carrying the status code.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.BannedUsersData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatRepository.getBannedUsers(chatId: String): ApiResult<BannedUsersData> = withContext(Dispatchers.IO) {
    try {
        val response = api.getBannedUsers(chatId)
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(response.body()!!.data!!)
        } else {
            ApiResult.Error(response.parseErrorMessage(MarsApplication.getString(R.string.error_load_banned_users)), response.code())
        }
    } catch (e: Exception) {
        // Exceptions, including one from the null assertion above, are mapped by
        // ChatRepository.actionableError.
        ChatRepository.actionableError(e)
    }
}
