/*
 * Loads the session list on the IO dispatcher. Exceptions from the call or from reading the body
 * go to actionableError, and other unsuccessful replies become ApiResult.Error.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.Session
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ---- chat methods ----

/** 방 목록 */
suspend fun ChatRepository.getSessions(): ApiResult<List<Session>> = withContext(Dispatchers.IO) {
    val response = try {
        api.getSessions()
    } catch (e: Exception) {
        return@withContext ChatRepository.actionableError(e)
    }

    try {
        // Success needs both a 2xx status and ok == true, so a 200 reply with ok false still takes
        // the error branch and carries code 200.
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(response.body()!!.data!!.sessions)
        } else {
            ApiResult.Error(
                parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_load_sessions)),
                response.code()
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
