/*
 * Sends new coordinates for a message to the server and returns the server's location data in an
 * ApiResult.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.UpdateLocationRequest

suspend fun ChatRepository.updateMessageLocation(
    messageId: String,
    lat: Double,
    lon: Double
): ApiResult<com.lanlaro.app.data.model.UpdateLocationResponseData> {
    return try {
        val response = api.updateMessageLocation(messageId, UpdateLocationRequest(lat, lon))
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(response.body()!!.data!!)
        } else {
            // Uses the error message inside the reply body first, for example a reply with ok
            // false. Only when there is none does it fall back to parseErrorMessage with the
            // localized default. The HTTP code is kept in both cases.
            ApiResult.Error(
                response.body()?.error?.message ?: parseErrorMessage(
                    response,
                    MarsApplication.str(R.string.error_update_location)
                ),
                response.code()
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
