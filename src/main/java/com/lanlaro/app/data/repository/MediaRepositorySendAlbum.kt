/*
 * Sends several uploaded files as one album message, with an optional caption that must first pass
 * wrapTextForSend for the chat, and turns the server's reply into an ApiResult holding the created
 * messages.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.SendMessageRequest
import com.lanlaro.app.data.repository.MediaRepository.WrapResult

internal suspend inline fun MediaRepository.sendAlbumBody(
    fileIds: List<String>,
    caption: String?,
    chatId: String,
    chatType: String,
    peerId: String?
): ApiResult<List<Message>> {
    return try {
        // A null caption skips wrapping, but an empty caption still goes through it.
        val request = if (caption == null) {
            SendMessageRequest(fileIds = fileIds)
        } else {
            val wrapped = when (wrapTextForSend(caption, chatId, chatType, peerId)) {
                WrapResult.Plaintext -> caption
                // This return leaves the function before any request is made, so there is no HTTP
                // status and 0 is passed.
                WrapResult.Blocked -> return ApiResult.Error(
                    MarsApplication.appContext.getString(R.string.error_encryption_unavailable),
                    0
                )
            }

            SendMessageRequest(
                content = wrapped,
                fileIds = fileIds
            )
        }

        val response = api.sendAlbum(chatId, request)

        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(response.body()!!.data!!.messages)
        } else {
            // The server's own error message comes first; otherwise parseErrorMessage is called
            // with the localized album error as its fallback.
            ApiResult.Error(
                response.body()?.error?.message
                    ?: response.parseErrorMessage(
                        MarsApplication.appContext.getString(R.string.error_send_album)
                    ),
                response.code()
            )
        }
    } catch (e: Exception) {
        MediaRepository.actionableError(e)
    }
}
