/*
 * Uploads a batch of picked media and sends whichever files succeeded as one chat message. The
 * extension reads and writes the chat detail state through getChatDetailState and
 * updateChatDetailState, setting isUploading before any upload starts. Uploads run through
 * repository.uploadFile, at most two at a time. One successful file goes out as a plain file
 * message and several go out as an album. The returned messages are prepended only while the same
 * chat is still open, and then onMessageAppended runs.
 */
package com.lanlaro.app.viewmodel

import android.content.Context
import android.net.Uri
import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.UploadedFileData
import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

internal suspend fun UploadDelegate.uploadAndSendAlbum(
    scope: CoroutineScope,
    uris: List<Uri>,
    chatId: String,
    context: Context
) {
    updateChatDetailState(getChatDetailState().copy(isUploading = true))
    // Two permits cap concurrent uploads, so with five URIs, three wait until a slot frees.
    val semaphore = Semaphore(permits = 2)
    suspend fun uploadAlbumItem(uri: Uri): ApiResult<UploadedFileData> = semaphore.withPermit {
        repository.uploadFile(context, uri)
    }
    // Parallel uploads, bounded concurrency.
    val results = uris.map { uri -> scope.async { uploadAlbumItem(uri) } }.awaitAll()

    // The album goes out with the files that succeeded; a failed one is reported once it is sent.
    val fileIds = results.mapNotNull { (it as? ApiResult.Success)?.data?.fileId }
    // When no upload succeeded, the error is flagged and nothing is sent.
    if (fileIds.isEmpty()) {
        updateChatDetailState(
            getChatDetailState().copy(
                isUploading = false,
                error = MarsApplication.appContext.getString(R.string.error_upload_files)
            )
        )
        return
    }

    // The request is chosen by the number of successes, so three picked with one success goes
    // through sendFileMessage.
    val sendResult = if (fileIds.size == 1) {
        // Single file: send it as a regular file message instead of an album.
        val data = results.filterIsInstance<ApiResult.Success<*>>().firstOrNull()?.data as? UploadedFileData ?: return
        val currentChat = getChatDetailState().chat
        // peerId is set only when the current chat's type is "direct".
        repository.sendFileMessage(
            chatId = chatId,
            file = data,
            viewOnce = false,
            peerId = currentChat?.takeIf { it.type == "direct" }?.otherUserId,
            chatType = currentChat?.type
        )
    } else {
        val currentChat = getChatDetailState().chat
        repository.sendAlbum(
            chatId = chatId,
            caption = null,
            peerId = currentChat?.takeIf { it.type == "direct" }?.otherUserId,
            chatType = currentChat?.type,
            items = results.mapNotNull { (it as? ApiResult.Success)?.data }
        )
    }

    when (sendResult) {
        is ApiResult.Success -> {
            // The user may have switched chats during the upload, and a send for another chat is
            // not merged into the visible list.
            if (getChatDetailState().chat?.id == chatId) {
                // An album result is taken as a list and a single-file result is wrapped in one,
                // and both go before the existing messages.
                val newMessages = (sendResult.data as? List<Message> ?: listOf(sendResult.data as Message)) + getChatDetailState().messages
                // On partial success the error stays set, so four picked with three uploaded sends
                // the album and still shows the error.
                updateChatDetailState(
                    getChatDetailState().copy(
                        messages = newMessages,
                        isUploading = false,
                        error = if (fileIds.size < uris.size) MarsApplication.appContext.getString(R.string.error_upload_files) else null
                    )
                )
                onMessageAppended()
            }
        }
        is ApiResult.Error -> updateChatDetailState(
            getChatDetailState().copy(isUploading = false, error = sendResult.message)
        )
        else -> {}
    }
}
