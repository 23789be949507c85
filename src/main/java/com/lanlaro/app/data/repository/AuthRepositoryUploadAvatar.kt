/*
 * Uploads an image as the user's avatar and turns the reply into an ApiResult. The bytes are sent
 * to api.uploadAvatar as a multipart part named avatar, with a file extension taken from the MIME
 * type. A successful reply with an ok wrapper gives the converted User. Any other reply gives
 * ApiResult.Error with the HTTP code, and thrown exceptions go to ChatRepository.actionableError.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.User
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaType

suspend fun AuthRepository.uploadAvatar(
        mimeType: String,
        imageBytes: ByteArray
    ): ApiResult<User> {
        return try {
            // Any type not listed here, such as image/jpeg, falls back to jpg, while image/png
            // gives avatar.png.
            val ext = when (mimeType) {
                "image/png" -> "png"; "image/webp" -> "webp"; "image/gif" -> "gif"; else -> "jpg"
            }
            val body = imageBytes.toRequestBody(mimeType.toMediaType())
            val part = MultipartBody.Part.createFormData("avatar", "avatar.$ext", body)
            val response = api.uploadAvatar(part)
            if (response.isSuccessful) {
                val wrapper = response.body()
                if (wrapper != null && wrapper.ok) {
                    // A successful wrapper without data is treated as an exception
                    ApiResult.Success(wrapper.data!!.toUser())
                } else {
                    ApiResult.Error(parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_upload_avatar)), response.code())
                }
            } else {
                ApiResult.Error(parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_upload_avatar)), response.code())
            }
        } catch (e: Exception) {
            ChatRepository.actionableError(e)
        }
    }
