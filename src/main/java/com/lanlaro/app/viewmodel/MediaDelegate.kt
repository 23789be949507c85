/*
 * Keeps the media state for a chat screen: GIF search results, sticker packs, a map from custom
 * emoji shortcode to file id, and a voice recording lifecycle, each exposed as a read-only
 * StateFlow over a private or internal mutable one. Chat messages are not stored here; they are
 * read and replaced through the getChatDetailState and updateChatDetailState lambdas, and
 * onMessageAppended is called after a sent voice message lands. All coroutines run in the injected
 * scope, so cancelling that scope stops GIF searches and amplitude sampling. Recording starts with
 * startRecording, which first calls cleanupRecording and then samples amplitude until isRecording
 * turns false or the job is cancelled.
 */
package com.lanlaro.app.viewmodel

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.StickerPack
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.File

/**
 * Manages media-related concerns for ChatViewModel:
 * GIF search, sticker packs, custom emoji cache, and voice recording.
 */
class MediaDelegate(
    internal val repository: ChatRepository,
    internal val scope: CoroutineScope,
    internal val getChatDetailState: () -> ChatDetailState,
    internal val updateChatDetailState: (ChatDetailState) -> Unit,
    internal val onMessageAppended: () -> Unit
) {
    // ── GIF State ────────────────────────────────────────────────────────
    private val _gifResults = MutableStateFlow<List<Any>>(emptyList())
    val gifResults: StateFlow<List<Any>> = _gifResults
    private val _gifLoading = MutableStateFlow(false)
    val gifLoading: StateFlow<Boolean> = _gifLoading
    /**
     * Holds the running search so the next searchGifs call can cancel it before starting its own.
     */
    private var gifSearchJob: Job? = null

    // ── Sticker State ────────────────────────────────────────────────────
    private val _stickerPacks = MutableStateFlow<List<StickerPack>>(emptyList())
    val stickerPacks: StateFlow<List<StickerPack>> = _stickerPacks
    private val _stickerPacksLoading = MutableStateFlow(false)
    val stickerPacksLoading: StateFlow<Boolean> = _stickerPacksLoading
    /**
     * Becomes true only when loadStickerPacks reaches its end; the early return when both pack
     * requests fail leaves it false.
     */
    internal var stickerPacksLoaded = false
    internal var emojiCacheLoaded = false
    /**
     * Replaced as a whole map by loadCustomEmojiCache and never edited entry by entry.
     */
    private val _customEmojiCache = MutableStateFlow<Map<String, String>>(emptyMap())
    val customEmojiCache: StateFlow<Map<String, String>> = _customEmojiCache

    // ── Voice Recording State ─────────────────────────────────────────────
    data class VoiceRecordingState(
        val isRecording: Boolean = false,
        val durationMs: Long = 0L,
        val amplitudes: List<Float> = emptyList(),
        val isSending: Boolean = false,
        val previewFilePath: String? = null,
        val previewDurationSec: Float = 0f,
        val previewWaveform: List<Float> = emptyList()
    ) {
        /**
         * Readiness depends only on the path, so a preview with zero duration or an empty waveform
         * still counts as ready.
         */
        val isPreviewReady: Boolean get() = previewFilePath != null
    }
    internal val _voiceRecordingState = MutableStateFlow(VoiceRecordingState())
    val voiceRecordingState: StateFlow<VoiceRecordingState> = _voiceRecordingState
    internal var mediaRecorder: MediaRecorder? = null
    internal var recordingFile: File? = null
    internal var recordingStartTime = 0L
    /**
     * Grows by one sample per tick for the whole recording and is emptied only by
     * cleanupRecording.
     */
    internal val recordedAmplitudes = mutableListOf<Float>()
    internal var recordingTimerJob: Job? = null

    // ── GIF Methods ──────────────────────────────────────────────────────

    fun searchGifs(query: String) {
        // A new query cancels the search still running, so only the latest results are shown.
        gifSearchJob?.cancel()
        gifSearchJob = scope.launch {
        _gifLoading.value = true
        val result = repository.searchGifs(query)
        when (result) {
            is ApiResult.Success -> _gifResults.value = result.data
            is ApiResult.Error -> {
                // Clearing on error keeps results from an earlier query off screen.
                _gifResults.value = emptyList()
                // Error searching GIFs
            }
        }
        // A cancelled job may never reach this line, but the job that replaced it has already set
        // the flag to true.
        _gifLoading.value = false
        }
    }

    // ── Sticker Methods ──────────────────────────────────────────────────

    internal suspend fun loadStickerPacks() {
        _stickerPacksLoading.value = true
        val installedResult = repository.getInstalledStickerPacks()
        // Picks packs in this order: non-empty installed packs; else all packs; else the empty
        // installed list. If the installed request fails, all packs are tried, and if that also
        // fails the method returns and keeps the previous packs.
        val packs: List<StickerPack> = when (installedResult) {
            is ApiResult.Success -> {
                if (installedResult.data.isNotEmpty()) installedResult.data
                else {
                    when (val allResult = repository.getAllStickerPacks()) {
                        is ApiResult.Success -> allResult.data
                        is ApiResult.Error -> installedResult.data
                    }
                }
            }
            is ApiResult.Error -> {
                when (val allResult = repository.getAllStickerPacks()) {
                    is ApiResult.Success -> allResult.data
                    is ApiResult.Error -> { _stickerPacksLoading.value = false; return }
                }
            }
        }
        // Packs listed without stickers are fetched in detail one after another; a failed fetch
        // keeps the summary pack, so the result keeps its size and order.
        val enriched = packs.map { pack ->
            if (pack.stickers.isEmpty()) {
                val detailResult = repository.getStickerPack(pack.id)
                when (detailResult) {
                    is ApiResult.Success -> detailResult.data
                    is ApiResult.Error -> pack
                }
            } else pack
        }
        _stickerPacks.value = enriched
        stickerPacksLoaded = true
        _stickerPacksLoading.value = false
    }

    // Custom emoji cache: shortcode -> file id
    internal suspend fun loadCustomEmojiCache() {
        // Any exception here, including a network failure, leaves the previous cache unchanged.
        try {
            val chatApi = ApiClient.chatApi
            val response = chatApi.getCustomEmojiPacks()
            // The cache is updated only when the HTTP call succeeds and the body's ok flag is
            // true.
            if (response.isSuccessful && response.body()?.ok == true) {
                val packs = response.body()?.data?.packs ?: emptyList()
                val cache = mutableMapOf<String, String>()
                // Shortcodes are not namespaced by pack, so a duplicate shortcode maps to the file
                // id of the pack read last.
                packs.forEach { pack ->
                    val emojis = pack.emojis
                    if (emojis != null && emojis.isNotEmpty()) {
                        emojis.forEach { emoji ->
                            cache[emoji.shortcode] = emoji.fileId
                        }
                    } else {
                        // Fallback: fetch pack detail when the list has no emojis
                        try {
                            // Catching per pack means a failed detail fetch drops only that pack's
                            // emojis, not the whole cache.
                            val detailResp = chatApi.getCustomEmojiPack(pack.id)
                            if (detailResp.isSuccessful && detailResp.body()?.ok == true) {
                                detailResp.body()?.data?.emojis?.forEach { emoji ->
                                    cache[emoji.shortcode] = emoji.fileId
                                }
                            }
                        } catch (_: Exception) {}
                    }
                }
                _customEmojiCache.value = cache
            }
        } catch (_: Exception) {}
    }

    /**
     * Matches the optimistic message by its temporary id and leaves every other message as it was.
     */
    private fun markOptimisticVoiceFailed(tempId: String) {
        val st = getChatDetailState()
        updateChatDetailState(st.copy(messages = st.messages.map { msg -> if (msg.id == tempId) msg.copy(status = "failed") else msg }))
    }

    /**
     * Uploads the file with the waveform and duration taken from recState, then sends the voice
     * message. On success the optimistic message is replaced; on either failure it is marked
     * failed and the error is shown.
     */
    internal suspend fun sendPreviewedRecording(filePath: String, recState: VoiceRecordingState, chatId: String, tempId: String, file: File) {
        val chatForVc = getChatDetailState().chat
        val otherUserIdForVc = if (chatForVc?.type == "direct") chatForVc.otherUserId else null
        val uploadResult = repository.uploadVoiceFile(filePath, recState.previewWaveform, recState.previewDurationSec)
        when (uploadResult) {
            is ApiResult.Success -> {
                // The chat is read again after the upload suspends, so the send uses the chat type
                // current at that moment.
                val chatForSend = getChatDetailState().chat
                val otherUserId2 = if (chatForSend?.type == "direct") chatForSend.otherUserId else null
                val sendResult = repository.sendVoiceMessage(chatId, uploadResult.data, recState.previewDurationSec, recState.previewWaveform, otherUserId2, chatForSend?.type)
                when (sendResult) {
                    is ApiResult.Success -> {
                        val realMsg = sendResult.data
                        val st = getChatDetailState()
                        // The server message takes the optimistic entry's place in the list and
                        // keeps tempId as its localClientId.
                        updateChatDetailState(st.copy(messages = st.messages.map { msg -> if (msg.id == tempId) realMsg.copy(localClientId = tempId) else msg }, isLoading = false, error = null))
                        onMessageAppended()
                    }
                    is ApiResult.Error -> {
                        markOptimisticVoiceFailed(tempId)
                        // This reads state after markOptimisticVoiceFailed has written it, so both
                        // the failed status and the error survive.
                        updateChatDetailState(getChatDetailState().copy(isLoading = false, error = sendResult.message))
                    }
                }
            }
            is ApiResult.Error -> {
                markOptimisticVoiceFailed(tempId)
                updateChatDetailState(getChatDetailState().copy(isLoading = false, error = uploadResult.message))
            }
        }
        // Runs after success and after failure alike, so a failed message has no local file left
        // to resend from.
        file.delete()
        recordingFile = null
        _voiceRecordingState.value = VoiceRecordingState()
    }

    /**
     * Every 100 ms the peak amplitude is scaled to 0..1 by Short.MAX_VALUE, e.g. 16384 / 32767 ≈
     * 0.5. A null recorder or a thrown exception records 0. The loop ends when the job is
     * cancelled or isRecording becomes false.
     */
    private suspend fun CoroutineScope.recordAmplitudes() {
        while (isActive && _voiceRecordingState.value.isRecording) {
            delay(100)
            // Elapsed time comes from the wall clock, so it includes any delay before the first
            // tick.
            val elapsed = System.currentTimeMillis() - recordingStartTime
            val amp = try {
                val maxAmp = (mediaRecorder?.getMaxAmplitude() ?: 0).toFloat()
                (maxAmp / Short.MAX_VALUE).coerceIn(0f, 1f)
            } catch (_: Exception) { 0f }
            recordedAmplitudes.add(amp)
            val cur = _voiceRecordingState.value
            _voiceRecordingState.value = cur.copy(durationMs = elapsed, amplitudes = recordedAmplitudes.toList())
        }
    }

    /**
     * Starts recording a voice message (AAC in MPEG-4) into the cache directory and samples its
     * amplitude until the recording stops. A recorder that fails to start leaves no state behind.
     */
    fun startRecording(context: Context) {
        // Stops and releases any earlier recorder and deletes its file before a new one is
        // created.
        cleanupRecording()
        val file = File(context.cacheDir, "voice_${System.currentTimeMillis()}.m4a")
        // Android 12 (API 31) and later use the constructor that takes a Context.
        val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else MediaRecorder()
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setOutputFile(file.absolutePath)
            recorder.prepare()
            recorder.start()
        } catch (e: Exception) {
            // None of the recorder fields are assigned on this path, so cleanupRecording will not
            // try to stop this recorder again.
            try { recorder.release() } catch (_: Exception) {}
            file.delete()
            return
        }
        mediaRecorder = recorder
        recordingFile = file
        // The start time is taken after start(), so durationMs counts from when recording began.
        recordingStartTime = System.currentTimeMillis()
        _voiceRecordingState.value = VoiceRecordingState(isRecording = true)
        recordingTimerJob = scope.launch { recordAmplitudes() }
    }

    /**
     * Clean up any active recording state.
     * Stops the recorder, releases resources, deletes orphaned files, and cancels the timer.
     */
    fun cleanupRecording() {
        // The timer is cancelled first so the sampler stops at its next check instead of reading a
        // released recorder.
        recordingTimerJob?.cancel()
        // stop can throw, for example when almost no audio was captured, so failures are ignored
        // and release still runs.
        try { mediaRecorder?.stop() } catch (_: Exception) {}
        try { mediaRecorder?.release() } catch (_: Exception) {}
        mediaRecorder = null
        // The recorded file is discarded; _voiceRecordingState itself is not reset here.
        recordingFile?.delete()
        recordingFile = null
        recordedAmplitudes.clear()
    }
}
