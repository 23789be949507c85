package com.lanlaro.app.data.repository

import android.net.Uri
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.Message

/**
 * Uploads [uri] (in resumable chunks when [chunked]) and sends it to [chatId] as a file message.
 * [isCensored] uploads and sends it as view-once media; progress is reported for [clientMessageId].
 */
suspend fun ChatRepository.uploadAndSendFile(
    chatId: String,
    clientMessageId: String,
    uri: Uri,
    mimeType: String,
    chunked: Boolean,
    isCensored: Boolean,
    onProgress: (UploadProgress) -> Unit,
): ApiResult<Message> {
    val context = MarsApplication.appContext
    val report: (Float) -> Unit = { onProgress(UploadProgress(clientMessageId, it)) }
    val upload = if (chunked) uploadFileChunked(context, uri, isCensored, report) else uploadFileWithProgress(context, uri, isCensored, report)
    return when (upload) {
        is ApiResult.Success -> sendFileMessage(chatId, upload.data, isCensored, null, null)
        is ApiResult.Error -> upload
    }
}
