/*
 * Wraps VideoNotePlayer and passes every argument through unchanged, with null defaults for the
 * thumbnail and the attachment.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.lanlaro.app.data.model.FileAttachment

@Composable
internal fun VideoNotePlayerContent(
    videoUrl: String?,
    modifier: Modifier = Modifier,
    thumbnailUrl: String? = null,
    duration: Int,
    size: Dp,
    attachment: FileAttachment? = null,
) {
    VideoNotePlayer(
        videoUrl = videoUrl,
        modifier = modifier,
        thumbnailUrl = thumbnailUrl,
        duration = duration,
        size = size,
        attachment = attachment,
    )
}
