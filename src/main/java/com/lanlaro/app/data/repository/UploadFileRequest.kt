/*
 * Uploads the file behind a content URI as a multipart form and returns the server's record of the
 * stored file. It resolves the MIME type and file name, reads the whole file into memory, and then
 * picks the view-once or the normal upload endpoint. A URI that cannot be opened gives an error
 * with no status code. A rejected upload gives the server's message and HTTP code.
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
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Reads the file behind [uri] and uploads it as the multipart "file" part.
 */
internal suspend fun MediaRepository.uploadFileRequest(context: Context, uri: Uri, isViewOnce: Boolean): ApiResult<UploadedFileData> {
    return try {
        val contentResolver = context.contentResolver
        // An unknown type falls back to a generic binary type, so the request always has a valid
        // media type.
        val mimeType = contentResolver.getType(uri) ?: "application/octet-stream"
        val fileName = MediaRepository.getFileName(context, uri) ?: "file"

        // Defensive: may throw SecurityException for restricted URIs
        val inputStream = try {
            contentResolver.openInputStream(uri)
        } catch (se: SecurityException) {
            Log.e("MediaRepository", "SecurityException reading URI $uri: ${se.message}")
            return ApiResult.Error(MarsApplication.appContext.getString(R.string.error_cannot_read_file))
        } ?: return ApiResult.Error(MarsApplication.appContext.getString(R.string.error_cannot_read_file))

        // The whole file is held as one byte array, so memory use grows with file size. use closes
        // the stream even if reading fails.
        val fileBytes = inputStream.use { it.readBytes() }
        val requestBody = fileBytes.toRequestBody(mimeType.toMediaType())
        val multipart = MultipartBody.Part.createFormData("file", fileName, requestBody)

        val response = if (isViewOnce) {
            api.uploadFileViewOnce(multipart, 1)
        } else {
            api.uploadFile(multipart)
        }

        if (response.isSuccessful && response.body()?.ok == true) {
            // Success needs both an HTTP 2xx and ok == true. A missing data field then throws and
            // is handled by the catch below.
            ApiResult.Success(response.body()!!.data!!)
        } else {
            // The body's error message takes priority over the message parsed from the raw
            // response.
            val errorMsg = response.body()?.error?.message 
                ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_upload_file))
            ApiResult.Error(errorMsg, response.code())
        }
    } catch (e: Exception) {
        MediaRepository.actionableError(e)
    }
}
