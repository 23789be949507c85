/*
 * Loads one page of a chat's admin log on the IO dispatcher, passing limit and offset through
 * unchanged, and wraps the body's data in an ApiResult.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.AdminLogData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatRepository.getAdminLog(chatId: String, limit: Int, offset: Int): ApiResult<AdminLogData> = withContext(Dispatchers.IO) {
    try {
        val response = api.getAdminLog(chatId, limit, offset)
        if (response.isSuccessful && response.body()?.ok == true) {
            // Data is asserted non-null, so an ok body without data throws, and the catch below
            // turns that into an error result.
            ApiResult.Success(response.body()!!.data!!)
        } else {
            ApiResult.Error(response.parseErrorMessage(MarsApplication.getString(R.string.error_load_admin_log)), response.code())
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
