/*
 * Does the same upload as uploadFileRequest but reports progress while the request body is
 * written. The file bytes are handed to a ProgressRequestBody together with onProgress, in place
 * of a plain request body. The URI is resolved, the whole file is read, an endpoint is chosen by
 * the view-once flag, and errors are mapped in the same order and with the same rules as the plain
 * upload.
 */
package com.lanlaro.app.data.repository

import android.content.Context
import android.net.Uri
import android.util.Log
import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.UploadedFileData
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody

/**
 * Upload file with progress callback
 */
internal suspend fun MediaRepository.uploadFileWithProgressRequest(
    context: Context,
    uri: Uri,
    onProgress: (Float) -> Unit,
    isViewOnce: Boolean
): ApiResult<UploadedFileData> {
    return try {
        val contentResolver = context.contentResolver
        // Unknown MIME types fall back to application/octet-stream, so toMediaType below always
        // gets a valid value.
        val mimeType = contentResolver.getType(uri) ?: "application/octet-stream"
        val fileName = MediaRepository.getFileName(context, uri) ?: "file"

        // Defensive: may throw SecurityException for restricted URIs
        val inputStream = try {
            contentResolver.openInputStream(uri)
        } catch (se: SecurityException) {
            Log.e("MediaRepository", "SecurityException reading URI $uri: ${se.message}")
            return ApiResult.Error(MarsApplication.appContext.getString(R.string.error_cannot_read_file))
        } ?: return ApiResult.Error(MarsApplication.appContext.getString(R.string.error_cannot_read_file))

        // The file is fully buffered before the request starts, so ProgressRequestBody gets a
        // known total length to measure progress against.
        val fileBytes = inputStream.use { it.readBytes() }
        val requestBody = ProgressRequestBody(fileBytes, mimeType.toMediaType(), onProgress)
        val multipart = MultipartBody.Part.createFormData("file", fileName, requestBody)

        val response = if (isViewOnce) {
            api.uploadFileViewOnce(multipart, 1)
        } else {
            api.uploadFile(multipart)
        }

        if (response.isSuccessful && response.body()?.ok == true) {
            // ok == true with a null data field makes the !! throw, and the catch returns the
            // actionable error.
            ApiResult.Success(response.body()!!.data!!)
        } else {
            val errorMsg = response.body()?.error?.message 
                ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_upload_file))
            ApiResult.Error(errorMsg, response.code())
        }
    } catch (e: Exception) {
        // The catch also covers failures while reading the file, such as IOException, because only
        // SecurityException is handled earlier.
        MediaRepository.actionableError(e)
    }
}
