/*
 * Posts a voice note whose file is already uploaded as a message to a chat, and returns the
 * Message the app can show right away without fetching it again. The upload result and the
 * recording's duration and waveform are combined into one attachment, which is serialized once.
 * That same JSON string is both sent to the server and stored in the returned Message, so the
 * local copy carries exactly what was sent.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.FileAttachment
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.SendMessageRequest
import com.lanlaro.app.data.model.UploadedFileData

/**
 * Sends an already uploaded voice file as a "media" message.
 * Duration and waveform travel inside the attachment JSON.
 */
internal suspend fun MediaRepository.sendVoiceMessageRequest(
    uploadedFile: UploadedFileData,
    duration: Float,
    waveform: List<Float>,
    chatId: String,
    peerId: String,
    chatType: String
): ApiResult<Message> {
    return try {
        // The file fields are copied from the upload result unchanged; only duration and waveform
        // come from the caller.
        val attachment = FileAttachment(
            fileId = uploadedFile.fileId,
            originalName = uploadedFile.originalName,
            mime = uploadedFile.mime,
            size = uploadedFile.size,
            url = uploadedFile.url,
            duration = duration,
            waveform = waveform
        )
        val fileJson = attachment.toJson()

        // Voice messages are always sent as a plaintext "media" message.
        val wrap: MediaRepository.WrapResult = MediaRepository.WrapResult.Plaintext
        // wrap is fixed to Plaintext above, so this always builds the "media" request.
        val payload = when (wrap) {
            is MediaRepository.WrapResult.Plaintext -> SendMessageRequest(
                type        = "media",
                content     = fileJson,
                fileId      = uploadedFile.fileId
            )
            is MediaRepository.WrapResult.Blocked -> return ApiResult.Error(MarsApplication.appContext.getString(R.string.error_encryption_unavailable), 0)
        }

        // Network or I/O exceptions thrown here skip the response checks and are handled by the
        // catch at the end.
        val response = api.sendMessage(chatId, payload)

        if (response.isSuccessful && response.body()?.ok == true) {
            // If the body says ok but carries no data, the !! throws and the catch turns that into
            // an error result instead of a crash.
            val data = response.body()!!.data!!
            ApiResult.Success(
                Message(
                    id = data.messageId,
                    chatId = chatId,
                    senderId = ApiClient.userId ?: "",
                    content = fileJson,
                    type = "media",
                    createdAt = data.createdAt.ifEmpty { data.sentAt },
                    isMine = true,
                    fileAttachment = attachment
                )
            )
        } else {
            // The server's own error message wins; only a body without one falls back to parsing
            // the raw response with a generic send-voice message.
            val errorMsg = response.body()?.error?.message
                ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_send_voice))
            ApiResult.Error(errorMsg, response.code())
        }
    } catch (e: Exception) {
        // Any exception escaping the block above becomes an ApiResult through
        // MediaRepository.actionableError, so callers never see a throw.
        MediaRepository.actionableError(e)
    }
}
