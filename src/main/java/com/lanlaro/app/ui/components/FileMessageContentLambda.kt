/*
 * Holds one file message's display values and callbacks so that invoking the object as a
 * composable renders FileMessageContent with exactly those values. Nothing is computed or changed
 * here.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.Composable

import com.lanlaro.app.data.model.Message

/**
 * Re-invokes [FileMessageContent] with the captured arguments.
 */
internal class FileMessageContentLambda(
    private val message: Message,
    private val isMine: Boolean,
    private val isPendingOrFailed: Boolean,
    private val effectiveStatus: String,
    private val uploadProgress: Float?,
    private val downloadProgress: Float?,
    private val onFileDownload: (Message) -> Unit,
    private val onCancelUpload: () -> Unit,
    private val onRetryPending: (Message) -> Unit
) {
    @Composable
    operator fun invoke() {
    // Arguments go positionally, so their order must match FileMessageContent's parameters. Since
    // uploadProgress and downloadProgress are both Float?, swapping them would still compile.
    FileMessageContent(message, isMine, isPendingOrFailed, effectiveStatus, uploadProgress, downloadProgress, onFileDownload, onCancelUpload, onRetryPending)
    }
}
