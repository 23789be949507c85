/*
 * Asks the API to block one user and reports the outcome as an ApiResult<Unit>, and blockUser
 * builds and invokes the action in one step.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.BlockUserRequest

class BlockUserAction(
    private val repository: ChatRepository,
    private val userId: String
) {
    suspend operator fun invoke(): ApiResult<Unit> {
        return try {
            val response = repository.api.blockUser(BlockUserRequest(userId))
            if (response.isSuccessful && response.body()?.ok == true) {
                ApiResult.Success(Unit)
            } else {
                // The failure text comes from parseErrorMessage, with the localized block-user
                // string as its fallback, and is paired with the HTTP status code.
                ApiResult.Error(parseErrorMessage(response, com.lanlaro.app.MarsApplication.getString(R.string.error_block_user)), response.code())
            }
        } catch (e: Exception) {
            ChatRepository.actionableError(e)
        }
    }
}

/** Blocks a user. */
suspend fun ChatRepository.blockUser(userId: String) = BlockUserAction(this, userId)()
