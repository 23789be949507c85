/*
 * Uploads several media files in parallel, at most two at a time, then sends every successful
 * upload as one album with an optional caption. The UploadDelegate extension opens a coroutine
 * scope and passes the work to uploadAndSendMediaWithCaption. That function marks the chat state
 * as uploading, writes the shared _uploadProgress value during the uploads and sets it to null
 * once they finish. The album is sent only if at least one upload returned a file id, and the
 * returned messages are added only while the same chat is still open.
 */
package com.lanlaro.app.viewmodel

import android.content.Context
import android.net.Uri

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.repository.ApiResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/** Upload multiple files (media album) with caption and send them as one album. */
internal suspend fun UploadDelegate.uploadMediaWithCaption(uris: List<Uri>, caption: String, chatId: String, context: Context, viewOnce: Boolean = false) =
    coroutineScope { uploadAndSendMediaWithCaption(this@uploadMediaWithCaption, uris, caption, chatId, context, viewOnce) }

internal suspend fun CoroutineScope.uploadAndSendMediaWithCaption(delegate: UploadDelegate, uris: List<Uri>, caption: String, chatId: String, context: Context, viewOnce: Boolean = false) {
        delegate.updateChatDetailState(delegate.getChatDetailState().copy(isUploading = true))
        delegate._uploadProgress.value = 0f

        // At most two files are uploaded at the same time
        val uploadSemaphore = Semaphore(2)

        // Each uri gets its own async job, so the awaited results keep the input order whatever
        // order the permits are granted in.
        val uploadedListDeferred = uris.mapIndexed { index, imageUri ->
            async {
                uploadSemaphore.withPermit {
                    val fileSize = UploadDelegate.getFileSize(context, imageUri)
                    // Files above 2 GB are skipped
                    if (fileSize > 2L * 1024 * 1024 * 1024) {
                        // The null result counts as a failed file, and the mapNotNull calls below
                        // drop it.
                        return@async null
                    }

                    // Only raster images above 512 KB are compressed; SVG and GIF are sent as they are
                    val mimeType = context.contentResolver.getType(imageUri) ?: ""
                    val compressed = if (!mimeType.startsWith("image/") || mimeType == "image/svg+xml" ||
                        mimeType == "image/gif" || fileSize <= 512 * 1024L
                    ) {
                        null
                    } else {
                        delegate.compressImage(context, imageUri)
                    }

                    val uploadUri = compressed ?: imageUri
                    // The size is read again from uploadUri because compression can shrink the
                    // file below the chunking threshold.
                    val shouldChunk = UploadDelegate.getFileSize(context, uploadUri).let { currentFileSize ->
                        delegate.shouldChunk(currentFileSize)
                    }
                    val uploadResultWithCleanup = try { if (shouldChunk) {
                        // Each file's progress is mapped into its own slice of the overall bar.
                        // With 4 files, index 1 at 0.5 gives (1 + 0.5) / 4 = 0.375. Two concurrent
                        // uploads write the same value, so the bar can move backwards.
                        delegate.repository.uploadFileChunked(context, uploadUri, viewOnce) { progress ->
                            delegate._uploadProgress.value = (index + progress) / uris.size
                        }
                    } else {
                        delegate.repository.uploadFileWithProgress(context, uploadUri, viewOnce) { progress ->
                            delegate._uploadProgress.value = (index + progress) / uris.size
                        }
                    } } finally {
                        // Runs only after the upload call has returned or thrown, since the upload may read the
                        // compressed copy.
                        delegate.cleanupCompressedTemp(imageUri, uploadUri)
                    }

                    uploadResultWithCleanup
                }
            }
        }

        // If any upload throws, coroutineScope cancels the other jobs and the exception propagates
        // to the caller.
        val uploadedList = uploadedListDeferred.awaitAll()
        delegate._uploadProgress.value = null

        // fileIds is used only to test for emptiness; it counts only Success results whose data
        // has a non-null fileId.
        val fileIds = uploadedList.mapNotNull { result ->
            if (result is ApiResult.Success) result.data?.fileId else null
        }
        if (fileIds.isEmpty()) {
            delegate.updateChatDetailState(
                delegate.getChatDetailState().copy(
                    isUploading = false,
                    error = MarsApplication.appContext.getString(R.string.error_upload_files)
                )
            )
            return
        }

        // A blank caption is sent as null instead of empty text.
        val content = caption.takeIf { it.isNotBlank() }
        val chat = delegate.getChatDetailState().chat
        // A peer id is passed only for direct chats.
        val otherUserId = if (chat?.type == "direct") chat?.otherUserId else null
        val result = delegate.repository.sendAlbum(
            chatId = chatId,
            caption = content,
            peerId = otherUserId,
            chatType = chat?.type,
            items = uploadedList.mapNotNull { (it as? ApiResult.Success)?.data }
        )
        when (result) {
            is ApiResult.Success -> {
                val currentChat = delegate.getChatDetailState().chat
                // The user may have opened another chat during the upload; in that case the
                // returned messages are not merged into the state.
                if (currentChat?.id == chatId) {
                    val messages = delegate.getChatDetailState().messages
                    delegate.updateChatDetailState(
                        delegate.getChatDetailState().copy(
                            messages = result.data + messages,
                            isUploading = false,
                            error = null
                        )
                    )
                    delegate.onMessageAppended()
                }
            }
            is ApiResult.Error -> {
                delegate.updateChatDetailState(
                    delegate.getChatDetailState().copy(isUploading = false, error = result.message)
                )
            }
            else -> {}
        }
}
