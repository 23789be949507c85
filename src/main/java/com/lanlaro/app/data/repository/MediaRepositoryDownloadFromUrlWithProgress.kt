/*
 * Downloads a URL into a file through saveStreamToDownloadsResumable and reports progress. When an
 * exception is thrown it tries again, up to three attempts, and uses a Range header to ask only
 * for bytes after those already written. resumeOffset and savedUri are updated by the save
 * callback and carry over between attempts, while totalLength is set by the first response that
 * reports a length. An HTTP error status or a missing body ends the download at once without a
 * retry.
 */
package com.lanlaro.app.data.repository

import android.content.Context
import android.util.Log
import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import okhttp3.Request

/**
 * Resumable download: retries on network errors, resumes from the last offset via HTTP Range.
 * Uses a dedicated client with its own timeouts.
 */
suspend fun MediaRepository.downloadFromUrlWithProgress(
    url: String,
    context: Context,
    fileName: String,
    onProgress: (Float) -> Unit
): ApiResult<String> {
    // The read timeout is long and callTimeout is 0, which OkHttp treats as no limit on the whole
    // call, so a large file is not cut off partway.
    val httpClient = ApiClient.rawTrustAllBuilder()
        .connectTimeout(45, TimeUnit.SECONDS)
        .readTimeout(900, TimeUnit.SECONDS)
        .writeTimeout(45, TimeUnit.SECONDS)
        .callTimeout(0, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    var resumeOffset = 0L
    var totalLength = -1L
    var savedUri: String? = null
    val maxAttempts = 3
    for (attempt in 1..maxAttempts) {
        try {
            val req = Request.Builder()
                .url(url)
                .apply {
                    if (resumeOffset > 0) addHeader("Range", "bytes=${resumeOffset}-")
                }
                .build()
            val resp = httpClient.newCall(req).execute()
            val code = resp.code
            if (!resp.isSuccessful) {
                resp.close()
                return ApiResult.Error(MarsApplication.appContext.getString(R.string.error_download_failed_http, code))
            }
            val body = resp.body ?: run {
                resp.close()
                return ApiResult.Error(MarsApplication.appContext.getString(R.string.error_empty_response))
            }
            val contentRange = body.contentLength()
            // The total is set only once, and later attempts keep it. On a 206 the body holds only
            // the remaining bytes, so an offset of 4000 plus a 6000-byte body gives 10000. An
            // unknown length (-1) leaves it at -1.
            if (totalLength <= 0) {
                totalLength = when {
                    code == 206 && resumeOffset > 0 -> resumeOffset + contentRange
                    contentRange > 0 -> contentRange
                    else -> -1L
                }
            }
            // Only a partial answer continues the file; a full one starts it over.
            val resumeInfo = if (code == 206 && resumeOffset > 0 && savedUri != null) {
                ResumeInfo(resumeOffset, savedUri!!, totalLength)
            } else null

            val uriStr = saveStreamToDownloadsResumable(
                context = context,
                inputStream = body.byteStream(),
                fileName = fileName,
                totalBytes = totalLength,
                resumeInfo = resumeInfo,
                onResumeInfoUpdate = {
                    resumeOffset = it?.bytesDone ?: resumeOffset
                    // A retry appends to the file written so far.
                    savedUri = it?.pathOrUri ?: savedUri
                },
                onProgress = onProgress
            )
            savedUri = uriStr
            return ApiResult.Success(uriStr)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops, instead of being logged and retried
            // like a network error.
            throw e
        } catch (e: Exception) {
            Log.w(
                "MediaRepository",
                "downloadFromUrl attempt=$attempt failed bytesSoFar=$resumeOffset — ${e.javaClass.simpleName}: ${e.message}"
            )
            if (attempt == maxAttempts) {
                Log.e("MediaRepository", "downloadFromUrl exhausted retries", e)
                return MediaRepository.actionableError(e)
            }
            // Waits 2 s after the first failure and 5 s after the second; the third failure has
            // already returned above.
            delay(if (attempt == 1) 2_000L else 5_000L)
        }
    }
    return ApiResult.Error(MarsApplication.appContext.getString(R.string.error_download_failed_http, 0))
}
