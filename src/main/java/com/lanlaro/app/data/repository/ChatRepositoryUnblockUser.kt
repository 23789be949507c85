/*
 * Removes a block on a user through the API and turns the reply into an ApiResult.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

/** Unblocks a previously blocked user. */
suspend fun ChatRepository.unblockUser(userId: String): ApiResult<Unit> {
    val response = try { api.unblockUser(userId) } catch (e: Exception) { return ChatRepository.actionableError(e) }
    return try {
        // A 200 reply whose body has ok false still gives Error, with code 200.
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            ApiResult.Error(parseErrorMessage(response, MarsApplication.getString(R.string.error_block_user)), response.code())
        }
    } catch (e: Exception) { ChatRepository.actionableError(e) }
}
