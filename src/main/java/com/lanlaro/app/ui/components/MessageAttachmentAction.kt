/*
 * Two click adapters bind a message to a callback: one toggles the message's selection whatever
 * checked value arrives, the other opens the message's own attachment.
 */
package com.lanlaro.app.ui.components

import com.lanlaro.app.data.model.FileAttachment
import com.lanlaro.app.data.model.Message

private class SelectionCheckedAction(
    private val onSelectionToggle: ((Any?) -> Unit)?,
    private val message: Message
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        onSelectionToggle?.invoke(message.id)
    }
}

private class MessageAttachmentAction(
    private val onFileClick: (FileAttachment?) -> Unit,
    private val message: Message
) : (FileAttachment) -> Unit {
    override fun invoke(attachment: FileAttachment) {
        // Sends message.fileAttachment, which may be null.
        onFileClick(message.fileAttachment)
    }
}
