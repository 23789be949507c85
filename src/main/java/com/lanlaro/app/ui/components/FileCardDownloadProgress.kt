/*
 * Returns the stored progress as a function; invoking throws if it is null.
 */
package com.lanlaro.app.ui.components

class FileCardDownloadProgress(
    private val downloadProgress: Float?,
) : () -> Float {
    override fun invoke(): Float = downloadProgress!!
}
