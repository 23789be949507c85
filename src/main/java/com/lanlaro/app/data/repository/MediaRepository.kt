/*
 * Collects the app's media operations. Thin suspend wrappers pass uploads, album, file, video-note
 * and voice sends, and GIF search to top-level request functions, handing over this repository
 * where they need it. A companion reads a URI's display name and byte size through the
 * ContentResolver, falling back step by step when a provider gives nothing.
 * downloadFileWithProgress runs on Dispatchers.IO: it makes the HTTP request, adding a Range
 * header from a saved ResumeInfo when there is one, and then hands the body stream to
 * saveStreamToDownloadsResumable. Resume state reaches the caller only through onResumeInfoUpdate,
 * which gets checkpoints while writing and null once the download succeeds.
 */
package com.lanlaro.app.data.repository

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.crypto.DmAesMode
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.api.ChatApi
import com.lanlaro.app.data.model.UploadedFileData
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

class MediaRepository {
    val api: ChatApi = ApiClient.chatApi

    /** Whether a text may go out as it is, or must not be sent. */
    sealed class WrapResult {
        object Plaintext : WrapResult()
        object Blocked : WrapResult()
    }

    /**
     * Captions and attachment JSON are not AES-wrapped here, so a chat with DM AES on
     * (DmAesMode) blocks them rather than send them in the clear.
     */
    fun wrapTextForSend(text: String, chatId: String, chatType: String, peerId: String?): WrapResult {
        // Only the chat's DM AES setting decides the result: Blocked when it is on for chatId,
        // Plaintext otherwise.
        val ctx = MarsApplication.appContext
        return if (DmAesMode.isEnabled(ctx, chatId)) WrapResult.Blocked else WrapResult.Plaintext
    }

    suspend fun uploadFile(context: Context, uri: Uri, secret: Boolean) = uploadFileRequest(context, uri, secret)

    suspend fun uploadFileWithProgress(context: Context, uri: Uri, secret: Boolean, onProgress: (Float) -> Unit) =
        uploadFileWithProgressRequest(context, uri, onProgress, secret)

    /** Resumable: an interrupted upload of the same file continues from the server's offset. */
    suspend fun uploadFileChunked(context: Context, uri: Uri, secret: Boolean, onProgress: (Float) -> Unit) =
        uploadFileChunked(context, uri, this, onProgress, secret)

    /**
     * Argument order differs from the callee's, which takes the duration before the waveform and
     * this repository last.
     */
    suspend fun uploadVoiceFile(filePath: String, waveform: List<Float>, durationSec: Float) =
        uploadVoiceFile2(filePath, durationSec, waveform, this)

    /**
     * Only each item's fileId is sent; a null chatType becomes an empty string, as in the other
     * send wrappers here.
     */
    suspend fun sendAlbum(chatId: String, caption: String?, peerId: String?, chatType: String?, items: List<UploadedFileData>) =
        sendAlbumBody(items.map { it.fileId }, caption, chatId, chatType ?: "", peerId)

    suspend fun sendFileMessage(chatId: String, file: UploadedFileData, viewOnce: Boolean, peerId: String?, chatType: String?) =
        sendFileMessageBody(file, chatId, chatType ?: "", peerId, viewOnce)

    suspend fun sendVideoNoteMessage(chatId: String, file: UploadedFileData, peerId: String?, chatType: String?) =
        sendVideoNoteMessageBody(chatId, chatType ?: "", peerId, file)

    /**
     * Unlike the other send wrappers, a null peerId is also turned into an empty string before the
     * request.
     */
    suspend fun sendVoiceMessage(
        chatId: String, file: UploadedFileData, duration: Float, waveform: List<Float>, peerId: String?, chatType: String?
    ) = sendVoiceMessageRequest(file, duration, waveform, chatId, peerId ?: "", chatType ?: "")

    suspend fun searchGifs(query: String) = searchGifsBody(query)

    companion object {
        // Shares ChatRepository's error mapping; downloadFileWithProgress returns its result for
        // any failure that is not a cancellation.
        internal fun actionableError(e: Exception) = ChatRepository.actionableError(e)

        // Falls back to the URI's last path segment when the scheme is not content, the query
        // returns null or no rows, or the provider has no DISPLAY_NAME column. A non-content URI
        // ending in /docs/report.pdf yields report.pdf.
        fun getFileName(context: Context, uri: Uri): String? {
            if (uri.scheme == android.content.ContentResolver.SCHEME_CONTENT) {
                context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val index = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                        if (index >= 0) return cursor.getString(index)
                    }
                }
            }
            return uri.lastPathSegment
        }

        // Tries progressively costlier sources and returns -1 when none gives a size. Every stage
        // swallows its exceptions so the next one still runs.
        fun getFileSize(context: Context, uri: Uri): Long {
            // 1) ContentResolver query
            if (uri.scheme == android.content.ContentResolver.SCHEME_CONTENT) {
                try {
                    context.contentResolver.query(uri, arrayOf(android.provider.OpenableColumns.SIZE), null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val index = cursor.getColumnIndex(android.provider.OpenableColumns.SIZE)
                            if (index >= 0 && !cursor.isNull(index)) return cursor.getLong(index)
                        }
                    }
                } catch (_: Exception) {}
                // 1b) AssetFileDescriptor length (for when the SIZE query gives nothing)
                try {
                    context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { afd ->
                        val len = afd.length
                        // Some providers report UNKNOWN_LENGTH for streamed content, so that value
                        // falls through to counting bytes.
                        if (len != android.content.res.AssetFileDescriptor.UNKNOWN_LENGTH) return len
                    }
                } catch (_: Exception) {}
            }
            // 2) Stream through bytes as a last fallback
            try {
                // Non-content URIs reach this stage directly; a null stream counts as an unknown
                // size.
                val inputStream = context.contentResolver.openInputStream(uri) ?: return -1
                return inputStream.use { stream ->
                    var total = 0L
                    val buf = ByteArray(65536)
                    var n: Int
                    // Reads the whole stream just to count it, so a large file costs a full pass.
                    // A stream that yields 0 bytes is reported as -1, the same as a failure.
                    while (stream.read(buf).also { n = it } > 0) total += n
                    if (total > 0) total else -1
                }
            } catch (_: Exception) {
                return -1
            }
        }
    }

    /**
     * Streams inputStream into the Downloads folder, appending to the partial download in resumeInfo when given.
     * Uses MediaStore on Android Q+ and the app's external files dir on older versions.
     */
    internal fun saveStreamToDownloadsResumable(
        context: Context, 
        inputStream: InputStream, 
        fileName: String,
        totalBytes: Long,
        resumeInfo: ResumeInfo?,
        onResumeInfoUpdate: (ResumeInfo?) -> Unit,
        onProgress: (Float) -> Unit
    ): String {
        // With 8192-byte reads and a 262144-byte checkpoint interval, a full-speed stream saves
        // resume info after every 32 reads.
        val buffer = ByteArray(8192)
        // Counters start at the bytes already on disk, so progress and checkpoints describe the
        // whole file, not just this session.
        val startBytes = resumeInfo?.bytesDone ?: 0L

        // Periodic resume info save (every 256KB)
        val saveInterval = 256 * 1024L
        
        inputStream.use { input ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val resolver = context.contentResolver
                // A resume reopens the MediaStore entry recorded earlier; otherwise a new
                // Downloads row is inserted.
                val uri = resumeInfo?.let { Uri.parse(it.pathOrUri) } ?: run {
                    val collection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL)
                    val details = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                        val mime = if (fileName.endsWith(".apk", ignoreCase = true)) {
                            "application/vnd.android.package-archive"
                        } else {
                            "application/octet-stream"
                        }
                        put(MediaStore.MediaColumns.MIME_TYPE, mime)
                        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                        // The entry stays hidden from other apps until IS_PENDING is set back to 0
                        // after the write completes.
                        put(MediaStore.MediaColumns.IS_PENDING, 1)
                    }
                    resolver.insert(collection, details)
                        ?: throw IOException("MediaStore.insert returned null for $fileName")
                }

                // "wa" appends after the partial data when resuming; "w" truncates so a fresh
                // download starts at byte 0.
                val outputStream = resolver.openOutputStream(uri, if (resumeInfo != null) "wa" else "w")
                    ?: throw IOException("MediaStore.openOutputStream returned null for $uri")
                
                outputStream.use { output ->
                    val path = uri.toString()
                    var bytesRead: Int
                    var currentTotalBytes = startBytes
                    var lastSavedBytes = startBytes

                    // A read that fails between checkpoints still records what the file holds,
                    // so a resume appends right after it.
                    try {
                        while (input.read(buffer).also { bytesRead = it } != -1) {
                            output.write(buffer, 0, bytesRead)
                            currentTotalBytes += bytesRead

                            if (totalBytes > 0) {
                                // Example: resuming at 1,000,000 of 4,000,000 bytes, the first
                                // 8192-byte read reports 1,008,192 / 4,000,000, about 0.252.
                                // Without a known total no progress is reported.
                                onProgress(currentTotalBytes.toFloat() / totalBytes)
                            }

                            // Checkpoints are rate-limited so the callback is not invoked for
                            // every buffer.
                            if (currentTotalBytes - lastSavedBytes >= saveInterval) {
                                onResumeInfoUpdate(ResumeInfo(currentTotalBytes, path, totalBytes))
                                lastSavedBytes = currentTotalBytes
                            }
                        }
                    } finally {
                        // Runs on success and on a failed read alike; on success
                        // downloadFileWithProgress then replaces it with null.
                        onResumeInfoUpdate(ResumeInfo(currentTotalBytes, path, totalBytes))
                    }
                    output.flush()
                }

                val details = ContentValues().apply {
                    put(MediaStore.MediaColumns.IS_PENDING, 0)
                }
                // Reached only when the copy finished without throwing; after a failure the entry
                // stays pending and its URI stays in the resume info.
                resolver.update(uri, details, null, null)
                return uri.toString()
            } else {
                // Before Android Q the file goes to the app-specific external Downloads directory
                // rather than the shared collection.
                val file = resumeInfo?.let { File(it.pathOrUri) } ?: run {
                    val downloadsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                        ?: throw IOException("getExternalFilesDir(DIRECTORY_DOWNLOADS) returned null")
                    if (!downloadsDir.exists()) downloadsDir.mkdirs()
                    File(downloadsDir, fileName)
                }
                
                // The append flag mirrors the "wa"/"w" choice above: a resume extends the existing
                // file, a fresh download overwrites any file with the same name.
                java.io.FileOutputStream(file, resumeInfo != null).use { output ->
                    val path = file.absolutePath
                    var bytesRead: Int
                    var currentTotalBytes = startBytes
                    var lastSavedBytes = startBytes

                    // A read that fails between checkpoints still records what the file holds,
                    // so a resume appends right after it.
                    try {
                        while (input.read(buffer).also { bytesRead = it } != -1) {
                            output.write(buffer, 0, bytesRead)
                            currentTotalBytes += bytesRead

                            if (totalBytes > 0) {
                                onProgress(currentTotalBytes.toFloat() / totalBytes)
                            }

                            if (currentTotalBytes - lastSavedBytes >= saveInterval) {
                                onResumeInfoUpdate(ResumeInfo(currentTotalBytes, path, totalBytes))
                                lastSavedBytes = currentTotalBytes
                            }
                        }
                    } finally {
                        onResumeInfoUpdate(ResumeInfo(currentTotalBytes, path, totalBytes))
                    }
                    output.flush()
                }

                // Asks the media scanner to index the finished file; the returned value is the
                // absolute path, not a content URI.
                MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
                return file.absolutePath
            }
        }
    }

    @Suppress("DEPRECATION")
    suspend fun downloadFileWithProgress(
        fileUrl: String, 
        resumeInfo: ResumeInfo?,
        context: Context, 
        fileName: String,
        onResumeInfoUpdate: (ResumeInfo?) -> Unit,
        onProgress: (Float) -> Unit
    ): ApiResult<String> {
        return withContext(Dispatchers.IO) {
            try {
                // Strips the API suffix so a relative fileUrl such as /api/v1/files/x is joined to
                // the bare server root.
                val apiBase = ApiClient.baseUrl.removeSuffix("/api/v1/")
                val fullUrl = if (fileUrl.startsWith("http")) fileUrl else "$apiBase$fileUrl"
                // Large files get a 900-second read timeout, and a callTimeout of 0 removes the
                // overall deadline, so only stalled reads or connects fail.
                val client = ApiClient.rawTrustAllBuilder()
                    .connectTimeout(45, TimeUnit.SECONDS)
                    .readTimeout(900, TimeUnit.SECONDS)
                    .writeTimeout(45, TimeUnit.SECONDS)
                    .callTimeout(0, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build()

                val requestBuilder = Request.Builder().url(fullUrl)
                // The token goes only to this app's own server, not to a link on another host.
                if (fullUrl.startsWith("$apiBase/") && fullUrl.contains("/api/v1/files/")) {
                    requestBuilder.addHeader("Authorization", "Bearer ${ApiClient.token}")
                }
                
                // The Range header asks for the bytes from the saved offset onward; a zero offset
                // sends a plain request.
                if (resumeInfo != null && resumeInfo.bytesDone > 0) {
                    requestBuilder.addHeader("Range", "bytes=${resumeInfo.bytesDone}-")
                }

                val response = client.newCall(requestBuilder.build()).execute()
                val isSuccess = response.isSuccessful
                val code = response.code
                
                // Any non-2xx status ends the download, and the response is closed here since
                // nothing else will read it.
                if (!isSuccess) {
                    response.close()
                    return@withContext ApiResult.Error(MarsApplication.appContext.getString(R.string.error_download_failed_http, code))
                }
                
                val body = response.body ?: run {
                    response.close()
                    return@withContext ApiResult.Error(MarsApplication.appContext.getString(R.string.error_empty_response))
                }
                
                // Calculate total bytes expected. If 206, server sends remaining bytes. If 200, it sends full file (any partial data we kept is unusable).
                val totalBytes = if (code == 206 && resumeInfo != null) {
                    // A 206 body holds only the remainder. Example: 1,048,576 bytes saved plus a
                    // 3,000,000-byte body gives a total of 4,048,576.
                    resumeInfo.bytesDone + body.contentLength()
                } else {
                    val cl = body.contentLength()
                    // On a full response an unknown Content-Length falls back to the total saved
                    // earlier, then to -1, which turns off progress reporting.
                    if (cl > 0) cl else (resumeInfo?.totalBytes ?: -1L)
                }

                // Only a partial response continues the earlier download; a full one starts over
                val effectiveResume = if (code == 206) resumeInfo else null

                // A null effectiveResume makes the save start over with a new entry or a truncated
                // file, so a 200 reply is never appended to stale partial data. Closing the body
                // stream there also releases the response.
                val path = saveStreamToDownloadsResumable(
                    context, body.byteStream(), fileName, totalBytes, effectiveResume, onResumeInfoUpdate, onProgress
                )
                // Clears the checkpoint written in the save's finally block, so a finished
                // download is not offered for resume.
                onResumeInfoUpdate(null) // Clear on success
                ApiResult.Success(path)
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                android.util.Log.e("MediaRepository", "downloadFileWithProgress exception", e)
                actionableError(e)
            }
        }
    }
}
