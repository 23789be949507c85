package com.lanlaro.app.viewmodel

import android.content.Context
import android.net.Uri

import com.lanlaro.app.data.model.UploadedFileData
import com.lanlaro.app.data.repository.ApiResult

import kotlinx.coroutines.sync.Semaphore

/**
 * Uploads one album item while holding [semaphore], compressing large raster images first.
 * Returns null for files larger than 2 GiB.
 */
internal suspend fun UploadDelegate.uploadResult(
    semaphore: Semaphore,
    context: Context,
    uri: Uri,
    peerId: String,
) : ApiResult<UploadedFileData>? {
    // Acquired before try so release runs only for a held permit; permits cap concurrent uploads.
    semaphore.acquire()
    try {
        val fileSize = UploadDelegate.getFileSize(context, uri)
        // 2147483648 bytes is 2^31, i.e. 2 GiB; larger files are skipped by returning null.
        if (fileSize > 2147483648L) return null
        val mimeType = context.contentResolver.getType(uri) ?: ""
        // ── Client-side image compression ──
        // Skipped for GIF and SVG images and for images of 512 KiB or less.
        var uploadUri = uri
        val isCompressible = mimeType.startsWith("image/") &&
            mimeType != "image/svg+xml" &&
            mimeType != "image/gif" &&
            fileSize > 524288L

        if (isCompressible) {
            val compressed = compressImage(context, uri)
            if (compressed != null) {
                uploadUri = compressed
            }
        }
        // Re-measured because compression may shrink the file, and chunking depends on the size
        // actually sent.
        val finalSize = UploadDelegate.getFileSize(context, uploadUri)
        val result = when {
            shouldChunk(finalSize) -> repository.uploadFileChunked(context, uploadUri, false) {}
            else                   -> repository.uploadFile(context, uploadUri)
        }
        cleanupCompressedTemp(uri, uploadUri)
        return result
    } finally {
        semaphore.release()
    }
}
