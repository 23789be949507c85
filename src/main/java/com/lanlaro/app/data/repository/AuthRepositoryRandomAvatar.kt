/*
 * Requests a random avatar and converts the server's wrapped reply into a User; a non-2xx status
 * or an ok flag other than true falls through to an error result carrying the HTTP code.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.User

/** Requests a new random avatar and returns the updated user. */
suspend fun AuthRepository.randomAvatar(): ApiResult<User> {
    return try {
        val response = api.randomAvatar()
        if (response.isSuccessful) {
            val wrapper = response.body()
            if (wrapper?.ok == true) {
                // If ok is true but data is null, the !! throws here and the catch below turns it
                // into an error result.
                return ApiResult.Success(wrapper.data!!.toUser())
            }
        }
        ApiResult.Error(parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_remove_avatar)), response.code())
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
