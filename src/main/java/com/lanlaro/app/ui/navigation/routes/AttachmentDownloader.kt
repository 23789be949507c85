/*
 * Wraps ChatViewModel.downloadFile as a FileAttachment callback and passes the Context captured at
 * construction to each download.
 */
package com.lanlaro.app.ui.navigation.routes

import android.content.Context
import com.lanlaro.app.data.model.FileAttachment
import com.lanlaro.app.viewmodel.ChatViewModel

class AttachmentDownloader(
    private val chatViewModel: ChatViewModel,
    private val chatContext: Context,
) : (FileAttachment) -> Unit {
    override fun invoke(attachment: FileAttachment) {
        chatViewModel.downloadFile(chatContext, attachment)
    }
}
