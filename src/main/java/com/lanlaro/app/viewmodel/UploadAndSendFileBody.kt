/*
 * Runs one file upload for a chat while holding uploadMutex, so overlapping calls are handled one
 * at a time. Files over 2 GiB are rejected by marking the optimistic entry for tempId as failed.
 * Otherwise, raster images over 512 KB are compressed on the IO dispatcher, then uploaded either
 * chunked or in a single request, with progress written to _uploadProgress. A successful upload is
 * followed by sendFileMessage, whose result replaces the optimistic entry or marks it failed.
 */
package com.lanlaro.app.viewmodel

import android.content.Context
import android.net.Uri

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.repository.ApiResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

// Upload-and-send body of UploadDelegate.uploadAndSendFile
// (compress -> upload -> sendFileMessage), run while holding uploadMutex.
internal suspend fun UploadDelegate.uploadAndSendFileBody(
    initialSize: Long,
    tempId: String,
    chatId: String,
    mimeType: String,
    context: Context,
    uri: Uri,
    viewOnce: Boolean,
) {
    uploadMutex.withLock {
        // Hard cap at 2GB
        if (initialSize > 2_147_483_648L) {
            // Converts bytes to MB for the error text, so a 3 GiB file (3221225472 bytes) is
            // reported as 3072.0.
            val sizeMb = initialSize / (1024.0 * 1024.0)
            val msg = MarsApplication.appContext.getString(
                R.string.error_file_too_large,
                sizeMb
            )
            markOptimisticMediaFailed(tempId, chatId, msg)
            // Leaves only the lock block, so no upload is started and _uploadProgress is not
            // reset.
            return@withLock
        }
        _uploadProgress.value = 0f

        // Phase 1: Compress
        val compressedUri: Uri? =
            if (mimeType.startsWith("image/") && mimeType != "image/svg+xml" && mimeType != "image/gif") {
                // Skip compression for small files (up to 512KB) — already lightweight
                if (initialSize <= 512 * 1024L) null
                else withContext(Dispatchers.IO) { compressImage(context, uri) }
            } else {
                null
            }

        // Falls back to the original uri when compression was skipped or compressImage returned
        // null.
        val uploadUri = compressedUri ?: uri
        val chatState = getChatDetailState()
        val chat = chatState.chat
        val recipientId = if (chat != null && chat.type == "direct") chat.otherUserId else null

        // Phase 2: Upload — chunked when shouldChunk accepts the file size
        val uploadResult = if (shouldChunk(UploadDelegate.getFileSize(context, uploadUri))) {
            // The chunking choice uses the size of uploadUri, so a compressed image is judged by
            // its reduced size rather than by initialSize.
            repository.uploadFileChunked(context, uploadUri, viewOnce) { progress ->
                _uploadProgress.value = progress.toFloat()
            }
        } else {
            repository.uploadFileWithProgress(context, uploadUri, viewOnce) { progress ->
                _uploadProgress.value = progress.toFloat()
            }
        }

        // Clean up the compressed temp file, whatever the upload result
        cleanupCompressedTemp(uri, uploadUri)

        when (uploadResult) {
            is ApiResult.Success -> {
                // Progress is cleared before the send step, so no progress is shown while the
                // message is being sent.
                _uploadProgress.value = null
                // The chat state is read again after the upload suspended, so the recipient and
                // chat type reflect the current chat.
                val chatAfter = getChatDetailState().chat
                val rId = if (chatAfter != null && chatAfter.type == "direct") chatAfter.otherUserId else null
                val sendResult = repository.sendFileMessage(
                    chatId, uploadResult.data, viewOnce, rId, chatAfter?.type
                )
                // Results other than Success and Error leave the optimistic entry unchanged.
                when (sendResult) {
                    is ApiResult.Success -> replaceOptimisticMedia(tempId, sendResult.data, chatId)
                    is ApiResult.Error -> markOptimisticMediaFailed(tempId, chatId, sendResult.message)
                    else -> { }
                }
            }
            is ApiResult.Error -> {
                _uploadProgress.value = null
                markOptimisticMediaFailed(tempId, chatId, uploadResult.message)
            }
            else -> { }
        }
    }
}
