/*
 * Opens an image or video attachment in the media viewer at that item, and sends any other
 * attachment to downloadFile. The gallery is built from every image or video message the delegate
 * returns, kept in that order, and a new MediaViewerState is written straight to the delegate's
 * backing state.
 */
package com.lanlaro.app.ui.navigation.routes

import android.content.Context
import com.lanlaro.app.data.model.FileAttachment
import com.lanlaro.app.ui.components.isAttachmentMetadataJson
import com.lanlaro.app.ui.screens.MediaItem
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.MediaViewerState

class MediaAttachmentOpener(
    private val chatViewModel: ChatViewModel,
    private val chatContext: Context,
) : (FileAttachment) -> Unit {
    override fun invoke(attachment: FileAttachment) {
        if (attachment.isImage || attachment.isVideo) {
            val mediaGalleryDelegate = chatViewModel.mediaGalleryDelegate
            val mediaMessages =
                mediaGalleryDelegate.getChatMessages().filter {
                    it.fileAttachment?.isImage == true || it.fileAttachment?.isVideo == true
                }
            val mediaItems =
                mediaMessages.map { msg ->
                    MediaItem(
                        attachment = msg.fileAttachment!!,
                        senderName = msg.senderName.ifBlank { msg.senderUsername },
                        timestamp = msg.createdAt,
                        caption = msg.content?.takeIf { it.isNotBlank() && !isAttachmentMetadataJson(it) },
                    )
                }
            // The start position is matched by fileId; if no item matches, indexOfFirst gives -1
            // and the viewer opens at index 0.
            val startIndex = mediaItems.indexOfFirst { it.attachment.fileId == attachment.fileId }
            mediaGalleryDelegate._mediaViewerState.value =
                MediaViewerState(if (startIndex >= 0) startIndex else 0, mediaItems, true)
        } else {
            chatViewModel.downloadFile(chatContext, attachment)
        }
    }
}
