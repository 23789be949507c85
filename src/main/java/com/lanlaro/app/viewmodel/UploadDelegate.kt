/*
 * Adds a picked file to the open chat as an optimistic message, uploads it (JPEG-compressing most
 * images first), then swaps in the server's message or marks the placeholder failed. It also
 * downloads attachments by URL with per-URL progress and opens the finished file. Chat state is
 * never held here: every change reads a fresh snapshot through getChatDetailState and writes a
 * copy back through updateChatDetailState. Uploads are queued behind uploadMutex so only one
 * compress-upload-replace sequence runs at a time. Downloads are keyed by URL across the progress
 * map, the paused set, the job map and the resume-info map, and each path clears these maps
 * together.
 */
package com.lanlaro.app.viewmodel

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import com.lanlaro.app.data.model.FileAttachment
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.ResumeInfo
import com.lanlaro.app.data.repository.uploadAndSendFile
import java.io.File
import java.io.FileOutputStream
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Delegate for file upload/download operations with progress tracking.
 *
 * Owns:
 * - Upload progress state
 * - Download progress, paused downloads, resume info
 * - uploadAndSendFile (compress → upload → replace the optimistic message)
 * - downloadFile
 */
class UploadDelegate(
    internal val repository: ChatRepository,
    internal val scope: CoroutineScope,
    internal val getChatDetailState: () -> ChatDetailState,
    internal val updateChatDetailState: (ChatDetailState) -> Unit,
    internal val onMessageAppended: () -> Unit
) {
    // ── Upload state ───────────────────────────────────────────────────────────────
    internal val _uploadProgress = MutableStateFlow<Float?>(null)
    /**
     * Holds null while no upload is running; each upload job sets it to 0 when it starts, feeds it
     * from the repository's progress callback and resets it to null in its finally block.
     */
    val uploadProgress: StateFlow<Float?> = _uploadProgress.asStateFlow()
    /**
     * Each launched upload job stays here until it completes or is cancelled. The set is
     * synchronized because completion handlers can run on any thread.
     */
    internal val uploadJobs = Collections.synchronizedSet(java.util.LinkedHashSet<Job>())
    /**
     * Serializes uploads, so a second file waits for the first file's whole compress, upload and
     * state-update sequence to finish.
     */
    internal val uploadMutex = Mutex()

    // ── Download state ─────────────────────────────────────────────────────────────
    internal val _downloadProgress = MutableStateFlow<Map<String, Float>>(emptyMap())
    /**
     * A URL key is present from the first progress callback until success or error. downloadFile
     * treats a present key as a download already under way.
     */
    val downloadProgress: StateFlow<Map<String, Float>> = _downloadProgress.asStateFlow()
    private val _pausedDownloads = MutableStateFlow<Set<String>>(emptySet())
    val pausedDownloads: StateFlow<Set<String>> = _pausedDownloads.asStateFlow()
    /**
     * Maps each URL to its running download job, so a paused URL's job can be cancelled and a
     * duplicate request can be detected.
     */
    private val _downloadJobs = ConcurrentHashMap<String, Job>()
    internal val _resumeInfo = ConcurrentHashMap<String, ResumeInfo>()

    // ── Upload ─────────────────────────────────────────────────────────────────────

    fun uploadAndSendFile(context: Context, chatId: String, uri: Uri, isCensored: Boolean) {
        // The same id names the placeholder message and is sent as clientMessageId;
        // replaceOptimisticMedia and markOptimisticMediaFailed find the placeholder by this id.
        val optimisticId = "opt_${UUID.randomUUID()}"
        val mimeType = context.contentResolver.getType(uri) ?: "application/octet-stream"
        // Reads the display name from the provider. A failed query, a missing column or an empty
        // cursor all fall back to "file".
        val originalName = try {
            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                val nameIdx = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                if (nameIdx >= 0 && cursor.moveToFirst()) cursor.getString(nameIdx) else null
            }
        } catch (e: Exception) { null } ?: "file"
        // This is 0 when the size cannot be read, which makes shouldChunk choose a chunked upload.
        val fileSize = getFileSize(context, uri)
        val optimisticMsg = repository.buildOptimisticMediaMessage(
            chatId = chatId,
            tempId = optimisticId,
            localUri = uri.toString(),
            mimeType = mimeType,
            fileName = originalName,
            fileSize = fileSize
        )
        // The message list is newest-first, so the placeholder goes at the front and is visible
        // before any network work starts.
        updateChatDetailState(getChatDetailState().copy(
            messages = listOf(optimisticMsg) + getChatDetailState().messages,
            isSending = false,
            error = null
        ))
        onMessageAppended()
        val job = scope.launch {
            _uploadProgress.value = 0f
            try {
                uploadMutex.withLock {
                    var uploadUri = uri
                    var uploadMimeType = mimeType
                    // GIFs are left out because JPEG re-encoding would drop their animation. If
                    // compressImage returns null, the original URI and MIME type are uploaded
                    // unchanged.
                    if (mimeType.startsWith("image/") && mimeType != "image/gif") {
                        val compressed = compressImage(context, uri)
                        if (compressed != null) {
                            uploadUri = compressed
                            uploadMimeType = "image/jpeg"
                        }
                    }
                    val result = try { repository.uploadAndSendFile(
                        chatId = chatId,
                        clientMessageId = optimisticId,
                        uri = uploadUri,
                        mimeType = uploadMimeType,
                        chunked = shouldChunk(fileSize),
                        isCensored = isCensored
                    ) { progress ->
                        _uploadProgress.value = progress.progress
                    } } finally {
                        // Runs once the repository call returns or throws, whatever the result, and
                        // never touches the caller's own URI.
                        cleanupCompressedTemp(uri, uploadUri)
                    }
                    // The placeholder is resolved while the mutex is still held, so the next
                    // queued upload starts only after this one's state update.
                    when (result) {
                        is ApiResult.Success -> replaceOptimisticMedia(optimisticId, result.data, chatId)
                        is ApiResult.Error -> markOptimisticMediaFailed(optimisticId, chatId, result.message)
                    }
                }
            } finally { _uploadProgress.value = null }
        }
        uploadJobs.add(job)
        // The handler also runs on cancellation, so cancelled jobs do not stay in uploadJobs.
        job.invokeOnCompletion { uploadJobs.remove(job) }
    }

    // Unknown sizes (<= 0) are uploaded in chunks as well.
    internal fun shouldChunk(size: Long): Boolean = size > 5 * 1024 * 1024L || size <= 0L

    // Deletes the temporary compressed copy, never the user's original file.
    internal fun cleanupCompressedTemp(original: Uri, compressed: Uri) {
        if (compressed != original && compressed.scheme == "file") {
            runCatching { compressed.path?.let { File(it).delete() } }
        }
    }

    internal fun replaceOptimisticMedia(optimisticId: String, serverMessage: Message, chatId: String) {
        // If the user has moved to another chat, the result is dropped rather than written into
        // that chat's message list.
        if (getChatDetailState().chat?.id != chatId) return
        val current = getChatDetailState()
        // The server message keeps the temporary id in localClientId. If its server id is already
        // in the list, distinctBy keeps whichever copy comes first in newest-first order.
        val messages = current.messages
            .map { if (it.id == optimisticId) serverMessage.copy(localClientId = optimisticId) else it }
            .distinctBy { it.id }
        updateChatDetailState(current.copy(messages = messages, isSending = false, error = null))
        onMessageAppended()
    }

    /**
     * isSending and error change only when an error message is given. Upload progress is cleared
     * on both paths, even when the chat has changed.
     */
    internal fun markOptimisticMediaFailed(optimisticId: String, chatId: String, error: String?) {
        if (getChatDetailState().chat?.id != chatId) {
            _uploadProgress.value = null
            return
        }
        val current = getChatDetailState()
        val messages = current.messages.map { if (it.id == optimisticId) it.copy(status = "failed") else it }
        updateChatDetailState(current.copy(
            messages = messages,
            isSending = if (error != null) false else current.isSending,
            error = error ?: current.error
        ))
        _uploadProgress.value = null
    }

    /**
     * Example with the "high" setting and a 6000x4000 photo: the limit is 5120, 6000 > 5120
     * doubles sampleSize to 2, and 3000 ≤ 5120 stops the loop. The 3000x2000 decode is scaled by
     * 2560/3000 to 2560x1706 and saved at quality 92.
     */
    internal suspend fun compressImage(context: Context, uri: Uri): Uri? {
        return withContext(Dispatchers.IO) {
            try {
                val prefs = context.getSharedPreferences("mars_data_storage", Context.MODE_PRIVATE)
                val quality = prefs.getString("photo_quality", "high") ?: "high"
                if (quality == "original") return@withContext null
                val targetDim = if (quality == "high") 2560 else 1280
                val targetQuality = if (quality == "high") 92 else 85
                // The first pass reads only the image dimensions, so the full bitmap is never
                // decoded just to choose a sample size.
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
                val srcW = options.outWidth; val srcH = options.outHeight
                // Non-positive dimensions mean the stream could not be read as an image, and the
                // caller then uploads the original.
                if (srcW <= 0 || srcH <= 0) return@withContext null
                // Power-of-two subsampling down to at most twice the target dimension
                val maxDim = maxOf(srcW, srcH)
                var sampleSize = 1
                while (maxDim / sampleSize > targetDim * 2) sampleSize *= 2
                val decodeOpts = BitmapFactory.Options().apply { inSampleSize = sampleSize }
                var bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, decodeOpts) } ?: return@withContext null
                // The longer side is scaled down to targetDim. The cap at 1 means smaller images
                // are never enlarged.
                val scale = minOf(targetDim.toFloat() / bitmap.width.coerceAtLeast(bitmap.height), 1f)
                if (scale < 1f) {
                    val newW = (bitmap.width * scale).toInt(); val newH = (bitmap.height * scale).toInt()
                    val scaled = Bitmap.createScaledBitmap(bitmap, newW, newH, true)
                    // createScaledBitmap can return the same instance, so the source is recycled
                    // only when a new bitmap was made.
                    if (scaled !== bitmap) bitmap.recycle(); bitmap = scaled
                }
                val tempFile = File(context.cacheDir, "compressed_${System.currentTimeMillis()}.jpg")
                FileOutputStream(tempFile).use { bitmap.compress(Bitmap.CompressFormat.JPEG, targetQuality, it) }
                bitmap.recycle()
                // The copy is kept only if it is strictly smaller than the original. When the
                // original size reads as 0, the comparison fails, so the copy is deleted and null
                // is returned.
                if (tempFile.length() < getFileSize(context, uri)) Uri.fromFile(tempFile) else { tempFile.delete(); null }
            } catch (e: Exception) { Log.e("UploadDelegate", "Image compression failed", e); null }
        }
    }

    // ── Download ───────────────────────────────────────────────────────────────────

    fun downloadFile(context: Context, url: String, attachment: FileAttachment) {
        // Requesting a paused URL again cancels its job and wipes its progress and resume info, so
        // the download restarts from the beginning.
        if (_pausedDownloads.value.contains(url)) {
            _downloadJobs.remove(url)?.cancel()
            _pausedDownloads.value = _pausedDownloads.value - url
            _downloadProgress.update { it - url }
            _resumeInfo.remove(url)
        }
        // A repeat request for a URL that is already downloading does nothing.
        if (_downloadProgress.value.containsKey(url) || _downloadJobs[url]?.isActive == true) return
        _pausedDownloads.value = _pausedDownloads.value - url
        // The snapshot is taken before launch, and the repository receives whatever resume info
        // exists at this moment.
        val resume = _resumeInfo[url]
        val job = scope.launch {
            val result = repository.downloadFileWithProgress(
                url = url,
                resumeInfo = resume,
                context = context,
                originalName = attachment.originalName,
                onProgress = { progress ->
                    _downloadProgress.update { map -> map + (url to progress) }
                },
                onResumeInfo = ResumeInfoCallback(this@UploadDelegate, url)
            )
            // The job entry is removed before the result is handled, so a later request for this
            // URL is not blocked by the finished job.
            _downloadJobs.remove(url)
            when (result) {
                is ApiResult.Success -> {
                    Log.d("UploadDelegate", "downloadFile: Success → ${result.data}")
                    _downloadProgress.update { it - url }
                    _resumeInfo.remove(url)
                    _pausedDownloads.value = _pausedDownloads.value - url
                    val localUri = result.data
                    if (localUri.startsWith("content://")) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW).apply {
                                setDataAndType(Uri.parse(localUri), attachment.mime?.takeIf { it.isNotBlank() } ?: "*/*")
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            context.startActivity(Intent.createChooser(intent, null).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            })
                        } catch (e: Exception) {
                            Log.w("UploadDelegate", "openDownloadedFile: ${e.message}")
                        }
                    }
                }
                is ApiResult.Error -> {
                    Log.e("UploadDelegate", "downloadFile: Error → ${result.message}")
                    // A download failure is reported through the chat screen's shared error field.
                    updateChatDetailState(getChatDetailState().copy(error = result.message))
                    _downloadProgress.update { it - url }
                    _pausedDownloads.value = _pausedDownloads.value - url
                }
            }
        }
        _downloadJobs[url] = job
    }

    companion object {
        @JvmStatic
        fun getFileSize(context: Context, uri: Uri): Long {
            return try {
                val cursor = context.contentResolver.openFileDescriptor(uri, "r")
                // A missing descriptor or any exception yields 0. A provider that cannot report a
                // size gives a negative statSize, which shouldChunk also treats as unknown.
                cursor?.use { it.statSize } ?: 0L
            } catch (e: Exception) { 0L }
        }
    }
}
