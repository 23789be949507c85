/*
 * Loads a chat's polls on the IO dispatcher. It returns the server's list on an ok reply and an
 * error with the HTTP code otherwise.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.Poll
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** All polls in a chat. */
suspend fun ChatRepository.listPolls(chatId: String): ApiResult<List<Poll>> = withContext(Dispatchers.IO) {
    try {
        val resp = api.listPolls(chatId)
        if (resp.isSuccessful && resp.body()?.ok == true) {
            // A null data field throws here and lands in the catch, becoming actionableError.
            ApiResult.Success(resp.body()!!.data!!.polls)
        } else {
            val ctx = MarsApplication.appContext
            ApiResult.Error(parseErrorMessage(resp, ctx.getString(R.string.error_load_polls)), resp.code())
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
