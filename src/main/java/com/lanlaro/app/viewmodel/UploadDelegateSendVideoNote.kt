/*
 * Uploads a video note and then sends it as a message to chatId, inside uploadMutex so calls that
 * take the same mutex run one after another. Progress is published through _uploadProgress, which
 * starts at 0 and is set back to null once the upload succeeds or fails. Outcome is shown through
 * isUploading and error in the chat detail state.
 */
package com.lanlaro.app.viewmodel

import android.content.Context
import android.net.Uri
import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.sync.withLock

internal suspend fun UploadDelegate.uploadAndSendVideoNote(
    context: Context,
    uri: Uri,
    chatId: String
) {
    uploadMutex.withLock {
        updateChatDetailState(getChatDetailState().copy(isUploading = true))
        _uploadProgress.value = 0f
        val chat = getChatDetailState().chat
        val recipientId = chat?.takeIf { it.type == "direct" }?.otherUserId
        val fileSize = UploadDelegate.getFileSize(context, uri)
        // shouldChunk decides from the measured size whether the file goes up in chunks or in a
        // single request, and both paths feed the same progress value.
        val uploadResult = if (shouldChunk(fileSize)) {
            repository.uploadFileChunked(context, uri, secret = false, onProgress = { progress -> _uploadProgress.value = progress })
        } else {
            repository.uploadFileWithProgress(context, uri, secret = false, onProgress = { progress -> _uploadProgress.value = progress })
        }
        when (uploadResult) {
            is ApiResult.Success -> {
                _uploadProgress.value = null
                val chatDetail = getChatDetailState().chat
                // Chat state is read again here because the upload suspended and the open chat may
                // have changed; the recipient is set only when the chat type is direct.
                val recipientId = chatDetail?.takeIf { it.type == "direct" }?.otherUserId
                val result = repository.sendVideoNoteMessage(chatId, uploadResult.data, recipientId, chatDetail?.type)
                when (result) {
                    is ApiResult.Success -> {
                        // Only append when the user is still viewing the chat the note was sent to
                        if (getChatDetailState().chat?.id == chatId) {
                            // The sent message is placed at index 0, ahead of all messages already
                            // loaded.
                            val messages = listOf(result.data) + getChatDetailState().messages
                            updateChatDetailState(
                                getChatDetailState().copy(messages = messages, isUploading = false, error = null)
                            )
                            onMessageAppended()
                        }
                    }
                    is ApiResult.Error -> {
                        // A failed send leaves the uploaded file unsent; only the flag and the
                        // error text are updated.
                        updateChatDetailState(
                            getChatDetailState().copy(isUploading = false, error = result.message)
                        )
                    }
                }
            }
            is ApiResult.Error -> {
                // As on success, null clears the progress, and the upload error text goes into
                // error.
                _uploadProgress.value = null
                updateChatDetailState(
                    getChatDetailState().copy(isUploading = false, error = uploadResult.message)
                )
            }
        }
    }
}
