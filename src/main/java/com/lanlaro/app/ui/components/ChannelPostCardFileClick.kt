package com.lanlaro.app.ui.components

import com.lanlaro.app.data.model.FileAttachment

/** No-op click handler for file attachments. */
internal val ChannelPostCardFileClick: (FileAttachment) -> Unit = { }
