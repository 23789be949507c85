/*
 * Two parallel holders capture what an image or video bubble needs and replay it into
 * ImageBubbleContent or VideoBubbleContent. That is the message, four flags, a status, nullable
 * upload and download progress, and six callbacks. Both classes take the same fourteen parameters
 * in the same order, so a signature change on either side must be mirrored here.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.Composable

import com.lanlaro.app.data.model.Message

/**
 * Re-invokes [ImageBubbleContent] with the captured arguments.
 */
internal class ImageBubbleContentLambda(
    private val message: Message,
    private val isMine: Boolean,
    private val isPinned: Boolean,
    private val isMediaOnly: Boolean,
    private val isPendingOrFailed: Boolean,
    private val effectiveStatus: String,
    private val uploadProgress: Float?,
    private val downloadProgress: Float?,
    private val onFileDownload: (Message) -> Unit,
    private val onCancelUpload: () -> Unit,
    private val onCancelDownload: (Message) -> Unit,
    private val onRetryPending: (Message) -> Unit,
    private val onStatusClick: (Message) -> Unit,
    private val onEditHistoryClick: (Message) -> Unit
) {
    @Composable
    operator fun invoke() {
    // Mapping is positional. The four Booleans, the two Float? progresses and the five (Message)
    // -> Unit callbacks share types, so a misplaced argument would compile and misroute silently.
    ImageBubbleContent(message, isMine, isPinned, isMediaOnly, isPendingOrFailed, effectiveStatus, uploadProgress, downloadProgress, onFileDownload, onCancelUpload, onCancelDownload, onRetryPending, onStatusClick, onEditHistoryClick)
    }
}

/**
 * Re-invokes [VideoBubbleContent] with the captured arguments.
 */
internal class VideoBubbleContentLambda(
    private val message: Message,
    private val isMine: Boolean,
    private val isPinned: Boolean,
    private val isMediaOnly: Boolean,
    private val isPendingOrFailed: Boolean,
    private val effectiveStatus: String,
    private val uploadProgress: Float?,
    private val downloadProgress: Float?,
    private val onFileDownload: (Message) -> Unit,
    private val onCancelUpload: () -> Unit,
    private val onCancelDownload: (Message) -> Unit,
    private val onRetryPending: (Message) -> Unit,
    private val onStatusClick: (Message) -> Unit,
    private val onEditHistoryClick: (Message) -> Unit
) {
    @Composable
    operator fun invoke() {
    // Uses the same positional mapping as the image variant, with the same exposure to swaps among
    // same-typed arguments.
    VideoBubbleContent(message, isMine, isPinned, isMediaOnly, isPendingOrFailed, effectiveStatus, uploadProgress, downloadProgress, onFileDownload, onCancelUpload, onCancelDownload, onRetryPending, onStatusClick, onEditHistoryClick)
    }
}
