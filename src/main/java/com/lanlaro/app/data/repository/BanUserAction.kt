/*
 * Sends a ban request for one user in one chat and turns the response into an ApiResult. The
 * banUser extension below builds the action and invokes it at once, so each instance serves a
 * single call.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.BanUserRequest

class BanUserAction(
    private val repository: ChatRepository,
    private val chatId: String,
    private val userId: String,
    private val reason: String
) {
    suspend operator fun invoke(): ApiResult<Unit> {
        return try {
            val response = repository.api.banUser(chatId, BanUserRequest(userId, reason))
            // The call counts as failed when the body is null or ok is false or missing, even if
            // the HTTP status is a success.
            if (response.isSuccessful && response.body()?.ok == true) {
                ApiResult.Success(Unit)
            } else {
                ApiResult.Error(parseErrorMessage(response, com.lanlaro.app.MarsApplication.getString(R.string.error_ban_user)), response.code())
            }
        } catch (e: Exception) {
            ChatRepository.actionableError(e)
        }
    }
}

/** Bans a member from a group. */
suspend fun ChatRepository.banUser(chatId: String, userId: String, reason: String) = BanUserAction(this, chatId, userId, reason)()
