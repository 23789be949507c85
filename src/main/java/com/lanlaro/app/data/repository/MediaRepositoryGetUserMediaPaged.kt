/*
 * Loads one page of a user's media, passing the cursor from an earlier page to get the next one.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.MediaResponseData

suspend fun MediaRepository.getUserMediaPaged(
    userId: String,
    type: String?,
    limit: Int,
    cursor: String?
): ApiResult<MediaResponseData> {
    return try {
        // type and cursor may be null and are passed to the API unchanged.
        val response = api.getUserMedia(userId = userId, type = type, limit = limit, cursor = cursor)
        // Needs a 2xx status and ok == true; null data gives an empty MediaResponseData.
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(response.body()!!.data ?: MediaResponseData())
        } else {
            ApiResult.Error(response.parseErrorMessage(MarsApplication.appContext.getString(R.string.error_load_media)), response.code())
        }
    } catch (e: Exception) {
        // Exceptions are turned into the result of actionableError rather than thrown to the
        // caller.
        MediaRepository.actionableError(e)
    }
}
