/*
 * Attachment callback that accepts any attachment and does nothing with it.
 */
package com.lanlaro.app.ui.components

import com.lanlaro.app.data.model.FileAttachment

internal object NoOpAttachmentCallback : (FileAttachment) -> Unit {
    override fun invoke(p1: FileAttachment) {
        Unit
    }
}
