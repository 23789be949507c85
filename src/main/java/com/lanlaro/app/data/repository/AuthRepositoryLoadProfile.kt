/*
 * Loads the signed-in user's profile and converts the response data with toUser before returning
 * it as an ApiResult.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.User

suspend fun AuthRepository.getProfile(): ApiResult<User> {
    val response = try {
        api.getProfile()
    } catch (e: Exception) {
        return ChatRepository.actionableError(e)
    }
    return try {
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(response.body()!!.data!!.toUser())
        } else {
            // Unlike getBackupCodes, the body's own error message is ignored; parseErrorMessage
            // with the localized default decides the text.
            ApiResult.Error(
                parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_load_profile)),
                response.code(),
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
