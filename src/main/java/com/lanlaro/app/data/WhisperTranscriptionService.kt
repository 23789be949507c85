/*
 * Turns audio files into text through a native whisper library and reports progress and results
 * through a single state flow. Before transcribing, the model is copied from bundled assets into
 * app storage if it is missing or no larger than about one megabyte, and its path is then handed
 * to the native call along with the audio path. Remote audio is first saved to a cache file, sent
 * through the same transcription path, and then deleted. All work runs on the IO dispatcher, and
 * caught failures are published as Error states with a short message while the call returns null
 * or false.
 */
package com.lanlaro.app.data

import android.content.Context
import android.util.Log
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * Transcribes audio using whisper.cpp via JNI.
 */
class WhisperTranscriptionService(private val context: Context) {

    companion object {
        private const val TAG = "WhisperTranscription"

        // Load the native JNI library. If it fails, transcription is disabled
        // but everything else still works.
        private var nativeLoaded = false
        /**
         * This runs once, when the companion is first used. Catching UnsatisfiedLinkError lets the
         * class load anyway, but nativeLoaded then stays false and transcribe stops early with
         * native_not_loaded.
         */
        init {
            try {
                System.loadLibrary("whisper_jni")
                nativeLoaded = true
            } catch (e: UnsatisfiedLinkError) {
                Log.w(TAG, "whisper_jni not available — transcription disabled", e)
            }
        }

        private const val MODEL_DIR = "whisper"
        private const val MODEL_FILENAME = "ggml-tiny.bin"
        // Approximate model size, used to compute copy progress.
        private const val MODEL_SIZE_APPROX = 75_000_000L
    }

    /**
     * These are the values published on state; DownloadingModel progress always lies between 0 and
     * 1.
     */
    sealed class TranscriptionState {
        data object Idle : TranscriptionState()
        data object Transcribing : TranscriptionState()
        data class DownloadingModel(val progress: Float) : TranscriptionState()
        data class Done(val text: String) : TranscriptionState()
        data class Error(val message: String) : TranscriptionState()
    }

    private val _state = MutableStateFlow<TranscriptionState>(TranscriptionState.Idle)
    val state: StateFlow<TranscriptionState> = _state.asStateFlow()

    private val modelDir get() = File(context.filesDir, MODEL_DIR)
    private val modelFile get() = File(modelDir, MODEL_FILENAME)

    /**
     * Ensure the GGML model is downloaded. Copies from APK assets on
     * first call if the model file isn't on-disk yet.
     * Safe to call multiple times — skips if already present.
     */
    suspend fun ensureModelDownloaded(): Boolean = withContext(Dispatchers.IO) {
        // A file larger than 1,000,000 bytes counts as present, so a smaller leftover file is
        // overwritten by a fresh copy; isModelDownloaded uses the same threshold, and the two must
        // stay equal.
        if (modelFile.exists() && modelFile.length() > 1_000_000L) return@withContext true

        _state.value = TranscriptionState.DownloadingModel(0f)
        try {
            modelDir.mkdirs()
            val assetManager = context.assets
            try {
                assetManager.open("whisper/$MODEL_FILENAME").use { input ->
                    modelFile.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var totalRead = 0L
                        var bytesRead: Int
                        while (input.read(buffer).also { bytesRead = it } != -1) {
                            output.write(buffer, 0, bytesRead)
                            totalRead += bytesRead
                            // For example, after 37,500,000 bytes the progress is 37.5M / 75M =
                            // 0.5. Because the size is only an estimate, a larger asset reaches 1
                            // early and stays capped there.
                            _state.value = TranscriptionState.DownloadingModel(
                                (totalRead.toFloat() / MODEL_SIZE_APPROX).coerceIn(0f, 1f)
                            )
                        }
                    }
                }
                true
            } catch (e: Exception) {
                // Model asset missing or could not be copied
                modelFile.delete()
                // The partial file is removed just before this, so a truncated copy larger than
                // the threshold cannot later pass isModelDownloaded.
                _state.value = TranscriptionState.Error("model_not_available")
                false
            }
        } catch (e: Exception) {
            // This outer handler catches anything thrown outside the inner copy block.
            Log.e(TAG, "Model download failed", e)
            _state.value = TranscriptionState.Error(e.message ?: "download_failed")
            false
        }
    }

    val isModelDownloaded: Boolean get() = modelFile.exists() && modelFile.length() > 1_000_000L

    /**
     * This removes only the model file; the next transcribe call copies it again through
     * ensureModelDownloaded.
     */
    fun deleteModel() {
        modelFile.delete()
    }

    /**
     * Transcribe an audio file to text.
     */
    suspend fun transcribe(audioFilePath: String): String? = withContext(Dispatchers.IO) {
        if (!nativeLoaded) {
            _state.value = TranscriptionState.Error("native_not_loaded")
            return@withContext null
        }
        // On failure, ensureModelDownloaded has already published its own Error state, so this
        // branch only returns null.
        if (!isModelDownloaded) {
            // Try one more download
            if (!ensureModelDownloaded()) return@withContext null
        }
        _state.value = TranscriptionState.Transcribing

        try {
            val modelPath = modelFile.absolutePath
            val result = nativeTranscribe(modelPath, audioFilePath)
            // A null or whitespace-only result becomes transcription_empty; otherwise the trimmed
            // text is both published in Done and returned.
            if (result != null && result.isNotBlank()) {
                _state.value = TranscriptionState.Done(result.trim())
                result.trim()
            } else {
                _state.value = TranscriptionState.Error("transcription_empty")
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Transcription failed", e)
            _state.value = TranscriptionState.Error(e.message ?: "transcription_failed")
            null
        }
    }

    /**
     * Transcribe a remote audio URL. Downloads the audio first.
     */
    suspend fun transcribeFromUrl(audioUrl: String): String? = withContext(Dispatchers.IO) {
        val cacheFile = File(context.cacheDir, "whisper_input_${System.currentTimeMillis()}.ogg")
        try {
            // Download to cache
            val connection = URL(audioUrl).openConnection() as HttpURLConnection
            connection.connect()
            connection.inputStream.use { input ->
                cacheFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            // The cache file is deleted once transcribe returns, whether it returned text or null.
            // Because transcribe catches its own exceptions, the handler below mostly sees
            // failures from the download.
            transcribe(cacheFile.absolutePath).also {
                cacheFile.delete()
            }
        } catch (e: Exception) {
            cacheFile.delete()
            Log.e(TAG, "Failed to download audio for transcription", e)
            _state.value = TranscriptionState.Error(e.message ?: "download_failed")
            null
        }
    }

    /**
     * This changes only the published state; it leaves the model file and any cache files as they
     * are.
     */
    fun reset() {
        _state.value = TranscriptionState.Idle
    }

    /**
     * JNI native call.
     * Returns the transcription text, or null on failure.
     */
    external fun nativeTranscribe(modelPath: String, audioPath: String): String?
}
