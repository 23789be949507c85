/*
 * Sends one uploaded file as a media message. The upload result is copied into a FileAttachment,
 * serialized to JSON and passed through wrapTextForSend. A Plaintext result sends that JSON, while
 * Blocked ends with an error before any request is made. On success the caller gets a Message
 * rebuilt from the attachment, plus the id and time returned by the server.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.FileAttachment
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.SendMessageRequest
import com.lanlaro.app.data.model.UploadedFileData
import com.lanlaro.app.data.repository.MediaRepository.WrapResult

internal suspend inline fun MediaRepository.sendFileMessageBody(
    uploadedFile: UploadedFileData,
    chatId: String,
    chatType: String,
    peerId: String?,
    viewOnce: Boolean
): ApiResult<Message> {
    return try {
        val fileAttachment = FileAttachment(
            fileId = uploadedFile.fileId,
            originalName = uploadedFile.originalName,
            mime = uploadedFile.mime,
            size = uploadedFile.size,
            url = uploadedFile.url,
            thumbnailUrl = uploadedFile.thumbnailUrl,
            width = uploadedFile.width,
            height = uploadedFile.height,
            blurhash = uploadedFile.blurhash
        )
        val attachmentJson = fileAttachment.toJson()
        // The when has no else branch, so Plaintext and Blocked are the cases it handles;
        // Plaintext sends the JSON unchanged.
        val wrapped = when (wrapTextForSend(attachmentJson, chatId, chatType, peerId)) {
            WrapResult.Plaintext -> attachmentJson
            WrapResult.Blocked -> {
                // Returning here skips the request, so the error carries 0 because there is no
                // HTTP status.
                return ApiResult.Error(
                    MarsApplication.appContext.getString(R.string.error_encryption_unavailable),
                    0
                )
            }
        }
        val request = SendMessageRequest(
            content = wrapped,
            type = "media",
            fileId = uploadedFile.fileId,
            viewOnce = viewOnce.takeIf { it },
        )
        val response = api.sendMessage(chatId, request)

        if (response.isSuccessful && response.body()?.ok == true) {
            // A body with ok set to true but null data throws here, and the catch below turns that
            // into actionableError's result.
            val data = response.body()!!.data!!
            // The Message is built locally rather than taken from the server. Its content is the
            // unwrapped JSON, so the caller sees plaintext whatever was sent. Its time is the
            // server's createdAt, or sentAt when that is empty. The
            // sender is an empty string when ApiClient.userId is null.
            ApiResult.Success(
                Message(
                    id = data.messageId,
                    chatId = chatId,
                    senderId = ApiClient.userId ?: "",
                    content = attachmentJson,
                    type = "media",
                    createdAt = data.createdAt.ifEmpty { data.sentAt },
                    isMine = true,
                    fileAttachment = fileAttachment
                )
            )
        } else {
            ApiResult.Error(
                response.body()?.error?.message
                    ?: response.parseErrorMessage(
                        MarsApplication.appContext.getString(R.string.error_send_file_message)
                    ),
                response.code()
            )
        }
    } catch (e: Exception) {
        // Exceptions from building the attachment, wrapping it or sending the request all end up
        // here.
        MediaRepository.actionableError(e)
    }
}
