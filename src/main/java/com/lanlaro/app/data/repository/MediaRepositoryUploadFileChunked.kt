/*
 * Uploads one content URI to the server in pieces and resumes an unfinished upload where it can. A
 * session id saved in the "mars_upload_sessions" preferences, keyed by file name and size, is
 * checked with a HEAD request that reports how many bytes the server already holds. When there is
 * no usable id, repo.api.initUpload starts a new session. The rest of the stream is then sent as
 * PATCH requests of up to 5 MB, each with a Content-Range header and up to three tries.
 * completeUpload finishes the upload, and the saved id is removed once it returns.
 */
package com.lanlaro.app.data.repository

import android.content.Context
import android.net.Uri
import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.CompleteUploadRequest
import com.lanlaro.app.data.model.InitUploadRequest
import kotlinx.coroutines.delay
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 分片上传大文件
 * 流程：init → PATCH chunks → complete
 * 支持断点续传：先查询已上传偏移量，跳过已传部分
 */
internal suspend fun uploadFileChunked(
    context: Context,
    fileUri: Uri,
    repo: MediaRepository,
    onProgress: (Float) -> Unit,
    isViewOnce: Boolean
): ApiResult<com.lanlaro.app.data.model.UploadedFileData> {
    try {
        val contentResolver = context.contentResolver
        val mimeType = contentResolver.getType(fileUri) ?: "application/octet-stream"
        val fileName = MediaRepository.getFileName(context, fileUri) ?: "file"
        val fileSize = MediaRepository.getFileSize(context, fileUri)
        // A size of zero or less stops the upload before any network call, so every later range
        // holds at least one byte.
        if (fileSize <= 0) {
            return ApiResult.Error(MarsApplication.appContext.getString(R.string.error_cannot_read_file))
        }

        // 断点续传：检查 SharedPreferences 中是否有未完成的 sessionId
        val prefs = context.getSharedPreferences("mars_upload_sessions", Context.MODE_PRIVATE)
        // Two files with the same name and size share this key, and so share one saved session id.
        val sessionKey = "${fileName}_${fileSize}"
        var sessionId: String? = prefs.getString("${sessionKey}_sid", null)
        var uploadedBytes = 0L

        // 如果有缓存的 sessionId，先检查已上传偏移量
        if (sessionId != null) {
            try {
                val checkClient = ApiClient.rawTrustAllBuilder()
                    .connectTimeout(10, java.util.concurrent.TimeUnit.SECONDS)
                    .readTimeout(10, java.util.concurrent.TimeUnit.SECONDS)
                    .build()
                val headReq = Request.Builder()
                    .url(ApiClient.baseUrl + "uploads/$sessionId")
                    .head()
                    .addHeader("Authorization", "Bearer ${ApiClient.token}")
                    .build()
                // The HEAD reply has no body; its Upload-Offset header gives the byte count the
                // server already holds. A missing or non-numeric header gives 0, so sending
                // restarts from the first byte on the same session.
                val headResp = checkClient.newCall(headReq).execute()
                if (headResp.isSuccessful) {
                    uploadedBytes = headResp.header("Upload-Offset")?.toLongOrNull() ?: 0L
                } else {
                    // session 过期，清除缓存重新 init
                    prefs.edit().remove("${sessionKey}_sid").apply()
                    sessionId = null
                    uploadedBytes = 0
                }
                headResp.close()
            } catch (_: Exception) {
                // A network failure during the check is handled like an expired session: the id is
                // forgotten and a new session is requested below.
                prefs.edit().remove("${sessionKey}_sid").apply()
                sessionId = null
                uploadedBytes = 0
            }
        }

        // init：创建新的分片上传 session
        if (sessionId == null) {
            // The new id is saved at once, so an upload cut off after this point can resume on the
            // next call.
            val initResp = repo.api.initUpload(InitUploadRequest(fileName, mimeType, fileSize))
            // A failed status, or a body whose ok flag is not true, returns the server's message
            // if there is one and otherwise a local string, together with the HTTP code.
            if (!initResp.isSuccessful || initResp.body()?.ok != true) {
                return ApiResult.Error(
                    initResp.body()?.error?.message ?: MarsApplication.appContext.getString(R.string.error_init_upload),
                    initResp.code()
                )
            }
            sessionId = initResp.body()!!.data!!.sessionId
            prefs.edit().putString("${sessionKey}_sid", sessionId).apply()
        }

        // PATCH 分片（5MB）
        val chunkSize = 5 * 1024 * 1024L
        // Writes get 120 seconds because one request can carry 5 × 1024 × 1024 = 5,242,880 bytes.
        val uploadClient = ApiClient.rawTrustAllBuilder()
            .connectTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
            .writeTimeout(120, java.util.concurrent.TimeUnit.SECONDS)
            .readTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
            .build()

        // If opening the stream returns null or throws, the call ends with a read error and the
        // saved id is kept.
        val inputStream = try {
            contentResolver.openInputStream(fileUri) ?: return ApiResult.Error(MarsApplication.appContext.getString(R.string.error_cannot_read_file))
        } catch (_: Exception) {
            return ApiResult.Error(MarsApplication.appContext.getString(R.string.error_cannot_read_file))
        }

        try {
            // 跳过已上传的部分
            if (uploadedBytes > 0) {
                var toSkip = uploadedBytes
                val skipBuf = ByteArray(65536)
                // skip() may move fewer bytes than asked, or none. When it returns 0, up to 65,536
                // bytes are read and thrown away instead.
                while (toSkip > 0) {
                    val skipped = try { inputStream.skip(toSkip) } catch (_: Exception) { 0L }
                    if (skipped > 0) { toSkip -= skipped; continue }
                    val read = inputStream.read(skipBuf, 0, minOf(toSkip, skipBuf.size.toLong()).toInt())
                    // The stream ended before the server's offset, so the local file no longer
                    // matches the session. The id is dropped and 410 is returned.
                    if (read <= 0) {
                        try { inputStream.close() } catch (_: Exception) {}
                        prefs.edit().remove("${sessionKey}_sid").apply()
                        return ApiResult.Error(MarsApplication.appContext.getString(R.string.error_upload_session_expired), 410)
                    }
                    toSkip -= read
                }
            }

            var currentOffset = uploadedBytes

            // Each pass sends [currentOffset, end). For a 12,000,000-byte file sent from 0, the
            // pieces are 0–5,242,879, then 5,242,880–10,485,759, then 10,485,760–11,999,999. len
            // fits an Int because it never exceeds chunkSize.
            while (currentOffset < fileSize) {
                val end = minOf(currentOffset + chunkSize, fileSize)
                val len = (end - currentOffset).toInt()

                val chunkData = ByteArray(len)
                var bytesRead = 0
                // read() may return fewer bytes than asked, so this loop repeats until len bytes
                // arrive or the stream ends.
                while (bytesRead < len) {
                    val r = inputStream.read(chunkData, bytesRead, len - bytesRead)
                    if (r <= 0) break
                    bytesRead += r
                }
                if (bytesRead <= 0) {
                    try { inputStream.close() } catch (_: Exception) {}
                    prefs.edit().remove("${sessionKey}_sid").apply()
                    return ApiResult.Error(MarsApplication.appContext.getString(R.string.error_upload_session_expired), 410)
                }

                // Both ends of the range are inclusive, hence the -1, e.g. "bytes
                // 5242880-10485759/12000000".
                val contentRange = "bytes $currentOffset-${currentOffset + bytesRead - 1}/$fileSize"

                // 每个分片最多尝试 3 次，失败后按次数递增等待
                var retries = 0
                var success = false
                while (retries < 3 && !success) {
                    try {
                        val mediaType = "application/octet-stream".toMediaTypeOrNull()
                        // Only the first bytesRead bytes of the buffer are sent.
                        val requestBody = chunkData.toRequestBody(mediaType, 0, bytesRead)

                        val request = Request.Builder()
                            .url(ApiClient.baseUrl + "uploads/$sessionId")
                            .patch(requestBody)
                            .addHeader("Authorization", "Bearer ${ApiClient.token}")
                            .addHeader("Content-Range", contentRange)
                            .build()

                        val response = uploadClient.newCall(request).execute()
                        if (response.isSuccessful) {
                            success = true
                        } else {
                            // The body is read before close, because it can't be read afterwards.
                            val errBody = response.body?.string() ?: ""
                            response.close()

                            // A 410 ends the upload at once, with no retries, and clears the id so
                            // the next call starts a new session.
                            if (response.code == 410) {
                                try { inputStream.close() } catch (_: Exception) {}
                                prefs.edit().remove("${sessionKey}_sid").apply()
                                return ApiResult.Error(MarsApplication.appContext.getString(R.string.error_upload_session_expired), 410)
                            }
                            retries++
                            if (retries >= 3) {
                                try { inputStream.close() } catch (_: Exception) {}
                                return ApiResult.Error(
                                    MarsApplication.appContext.getString(R.string.error_chunk_upload_failed, errBody),
                                    response.code
                                )
                            }
                            // The wait is 1 s after the first failure and 2 s after the second;
                            // the third failure returns instead of waiting.
                            delay(1000L * retries)
                        }
                        response.close()
                    } catch (e: Exception) {
                        // Exceptions count toward the same three tries as non-2xx replies; after
                        // the third, the exception message is returned.
                        retries++
                        if (retries >= 3) {
                            try { inputStream.close() } catch (_: Exception) {}
                            return ApiResult.Error(
                                MarsApplication.appContext.getString(R.string.error_chunk_upload_error, e.message ?: "")
                            )
                        }
                        delay(1000L * retries)
                    }
                }

                currentOffset += bytesRead
                // Progress runs from 0 to 1; the example above reports about 0.437, then 0.874,
                // then 1.0. After a resume, the first report already includes the skipped bytes.
                onProgress(currentOffset.toFloat() / fileSize.toFloat())
            }
        } finally {
            // The stream is closed on every way out of the loop, early returns included.
            try { inputStream.close() } catch (_: Exception) {}
        }

        // complete：合并分片
        val completeResp = repo.api.completeUpload(sessionId!!, CompleteUploadRequest(isViewOnce))

        // 清除断点续传缓存
        prefs.edit().remove("${sessionKey}_sid").apply()

        // Success needs both a 2xx status and ok == true. The id is already cleared at this point,
        // so a failed completion leads to a fresh session on the next call.
        if (completeResp.isSuccessful && completeResp.body()?.ok == true) {
            return ApiResult.Success(completeResp.body()!!.data!!)
        }
        return ApiResult.Error(
            completeResp.body()?.error?.message ?: MarsApplication.appContext.getString(R.string.error_complete_upload),
            completeResp.code()
        )
    } catch (e: Exception) {
        // Exceptions not handled inside, such as those from initUpload or completeUpload, become
        // an error result; in that case the saved id is left in place.
        return MediaRepository.actionableError(e)
    }
}
