package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.model.FileAttachment

/** One page of the full-screen media viewer: the attachment and who sent it when. */
data class MediaItem(
    val attachment: FileAttachment,
    val senderName: String,
    val timestamp: String,
    val caption: String?
)
