/*
 * Requests storage usage statistics off the main thread and returns the body's data object as
 * ApiResult.Success, or an error result otherwise.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 저장 용량 통계를 조회한다. */
suspend fun ChatRepository.getStorageStats(): ApiResult<com.lanlaro.app.data.model.StorageStats> = withContext(Dispatchers.IO) {
    val response = try {
        api.getStorageStats()
    } catch (e: Exception) {
        return@withContext ChatRepository.actionableError(e)
    }

    // The second try covers reading the body, so when data is null and !! throws, the result comes
    // from actionableError and the exception does not leave the coroutine.
    try {
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(response.body()!!.data!!)
        } else {
            ApiResult.Error(
                parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_load_storage_stats)),
                response.code()
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
