/*
 * Requests an invite link for one chat on the IO dispatcher and returns ApiResult.Success only
 * when the HTTP call succeeds and the body's ok flag is true.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatRepository.generateInviteLink(chatId: String): ApiResult<String?> = withContext(Dispatchers.IO) {
    try {
        val response = api.generateInviteLink(chatId)
        if (response.isSuccessful && response.body()?.ok == true) {
            // The link may still be null on success, since data and inviteLink are read with safe
            // calls.
            ApiResult.Success(response.body()!!.data?.inviteLink)
        } else {
            ApiResult.Error(response.parseErrorMessage(MarsApplication.getString(R.string.error_generate_invite_link)), response.code())
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
