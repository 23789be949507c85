/*
 * Sends an uploaded video as a video note message. The attachment metadata is written by hand into
 * a JSONObject with a video_note flag and then passed through wrapTextForSend. Blocked stops
 * before any request, and Plaintext sends the JSON as it is. Both the request and the Message
 * returned on success mark it as a video note, and the Message keeps the unwrapped JSON as its
 * content.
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
import org.json.JSONObject

internal suspend inline fun MediaRepository.sendVideoNoteMessageBody(
    chatId: String,
    chatType: String,
    peerId: String?,
    uploadedFile: UploadedFileData
): ApiResult<Message> {
    return try {
        // This is always true and only feeds the video_note key in the JSON.
        val isVideoNote = true
        // Unlike the JSON below, this attachment records the duration but not the width or height.
        val fileAttachment = FileAttachment(
            fileId = uploadedFile.fileId,
            originalName = uploadedFile.originalName,
            mime = uploadedFile.mime,
            size = uploadedFile.size,
            url = uploadedFile.url,
            thumbnailUrl = uploadedFile.thumbnailUrl,
            duration = uploadedFile.duration
        )
        // The message content is the attachment metadata as JSON, flagged as a video note.
        val attachmentObject = JSONObject().apply {
            put("file_id", uploadedFile.fileId)
            put("original_name", uploadedFile.originalName)
            put("mime", uploadedFile.mime)
            put("size", uploadedFile.size)
            put("url", uploadedFile.url)
            put("video_note", isVideoNote)
            // Optional fields are added only when present, so a null thumbnail, duration, width or
            // height leaves its key out instead of writing null.
            uploadedFile.thumbnailUrl?.let { put("thumbnail_url", it) }
            // The duration goes in as a Float and the sizes as Int, converted with toFloat and
            // toInt.
            uploadedFile.duration?.let { put("duration", it.toFloat()) }
            uploadedFile.width?.let { put("width", it.toInt()) }
            uploadedFile.height?.let { put("height", it.toInt()) }
        }
        val attachmentJson = attachmentObject.toString()
        val wrapped = when (wrapTextForSend(attachmentJson, chatId, chatType, peerId)) {
            WrapResult.Plaintext -> attachmentJson
            WrapResult.Blocked -> {
                // Leaving here skips the request, so there is no HTTP status and the error code is
                // 0.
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
            isVideoNote = true,
        )

        val response = api.sendMessage(chatId, request)

        if (response.isSuccessful && response.body()?.ok == true) {
            val data = response.body()!!.data!!
            // The Message is built locally with the unwrapped JSON and isVideoNote set. Its time
            // is createdAt, falling back to sentAt when that is empty.
            ApiResult.Success(
                Message(
                    id = data.messageId,
                    chatId = chatId,
                    senderId = ApiClient.userId ?: "",
                    content = attachmentJson,
                    type = "media",
                    createdAt = data.createdAt.ifEmpty { data.sentAt },
                    isVideoNote = true,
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
        // Exceptions from building the JSON, from wrapping or from the request, as well as null
        // data on a success reply, are mapped by actionableError.
        MediaRepository.actionableError(e)
    }
}
