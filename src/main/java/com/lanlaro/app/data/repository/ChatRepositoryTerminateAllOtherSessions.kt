package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

/**
     * Log out every device except the one making the call. Returns the number
     * of terminated sessions on success.
     */
    suspend fun ChatRepository.terminateAllOtherSessions(): ApiResult<Int> {
        return try {
            val response = api.terminateAllOtherSessions()
            if (response.isSuccessful && response.body()?.ok == true) {
                // A missing `data` throws here and is caught below as an error. For example, three
                // other signed-in devices return 3.
                ApiResult.Success(response.body()!!.data!!.terminatedCount)
            } else {
                val msg = parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_terminate_sessions))
                ApiResult.Error(msg, code = response.code())
            }
        } catch (e: Exception) {
            ChatRepository.actionableError(e)
        }
    }
