/*
 * Checks each picked media URI against a size cap and, at the first one over it, stores a
 * localized error in the shared state and stops.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.ai7talk.app.debug.R

internal suspend fun checkMediaFileSizes(
    uris: List<Uri>,
    context: Context,
    fileSizeError: MutableState<String?>
) {
    for (uri in uris) {
        try {
            // A missing MIME type becomes empty, so it falls under the non-video limit.
            val mime = context.contentResolver.getType(uri) ?: ""
            // If no descriptor opens, the size counts as zero and passes.
            val size = context.contentResolver.openAssetFileDescriptor(uri, "r")
                ?.use { it.length } ?: 0L
            // 100 MB for videos, 20 MB for everything else
            val limit = if (mime.startsWith("video/"))
                104857600L
            else
                20971520L
            if (size > limit) {
                fileSizeError.value = context.getString(
                    if (mime.startsWith("video/")) R.string.file_too_large_video
                    else R.string.file_too_large_image
                )
                // Only the first oversized file is reported; a URI that throws is skipped.
                return
            }
        } catch (_: Exception) {}
    }
}
