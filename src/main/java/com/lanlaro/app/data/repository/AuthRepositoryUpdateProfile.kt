/*
 * Sends the display name and the optional bio, email and username in one update request and maps
 * the returned data to a User when ok is true. Any other reply becomes an error built only from
 * parseErrorMessage with the HTTP code.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.ProfileUpdateRequest
import com.lanlaro.app.data.model.User

suspend fun AuthRepository.updateProfile(
    displayName: String, bio: String?, email: String?, username: String?,
): ApiResult<User> {
    return try {
        val request = ProfileUpdateRequest(displayName, bio, email, username)
        val response = api.updateProfile(request)
        if (response.isSuccessful) {
            val wrapper = response.body()
            if (wrapper?.ok == true) {
                return ApiResult.Success(wrapper.data!!.toUser())
            }
        }
        ApiResult.Error(parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_update_profile)), response.code())
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
