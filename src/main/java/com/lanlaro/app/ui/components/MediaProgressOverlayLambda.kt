/*
 * Captures a BoxScope together with an attachment's status, progress and four callbacks. When
 * invoked, it calls the BoxScope extension MediaProgressOverlay on that stored scope. The overlay
 * is therefore drawn with the receiver of the Box that built this object, not of wherever the
 * invocation happens.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

import com.lanlaro.app.data.model.FileAttachment

/**
 * Re-invokes [MediaProgressOverlay] on the captured [BoxScope] with the captured arguments.
 */
internal class MediaProgressOverlayLambda(
    private val scope: BoxScope,
    private val attachment: FileAttachment,
    private val isMine: Boolean,
    private val isPendingOrFailed: Boolean,
    private val effectiveStatus: String,
    private val uploadProgress: Float?,
    private val downloadProgress: Float?,
    private val onCancelUpload: () -> Unit,
    private val onCancelDownload: (FileAttachment) -> Unit,
    private val onRetryUpload: () -> Unit,
    private val onStartDownload: () -> Unit
) {
    @Composable
    operator fun invoke() {
    // Both progress values stay nullable when forwarded, so what a null upload or download
    // progress means is decided inside MediaProgressOverlay.
    scope.MediaProgressOverlay(attachment, isMine, isPendingOrFailed, effectiveStatus, uploadProgress, downloadProgress, onCancelUpload, onCancelDownload, onRetryUpload, onStartDownload)
    }
}
