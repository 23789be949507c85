/*
 * Binds one attachment to a download callback as a no-argument function that passes it on.
 */
package com.lanlaro.app.ui.components

import com.lanlaro.app.data.model.FileAttachment

class FileCardDownloadAction(
    private val attachment: FileAttachment,
    private val onDownload: (FileAttachment) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDownload(attachment)
    }
}
