/*
 * Uploads a recorded voice file as multipart data with its duration and a JSON waveform, returning
 * Success with the server's file data or an Error.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import java.io.File
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Upload a voice file with its duration and waveform metadata.
 */
internal suspend fun uploadVoiceFile2(
    filePath: String, durationSec: Float, waveform: List<Float>,
    repository: MediaRepository
): ApiResult<com.lanlaro.app.data.model.UploadedFileData> {
    return try {
        val file = File(filePath)
        // A missing file returns an Error before any bytes are read or a request is sent.
        if (!file.exists()) return ApiResult.Error(MarsApplication.appContext.getString(R.string.error_recording_not_found))
        val bytes = file.readBytes()
        // Locale.ROOT keeps a dot as the decimal separator; for example [0.5, 1.0] becomes
        // [0.5000,1.0000].
        val waveformJson = "[" + waveform.joinToString(",") { "%.4f".format(Locale.ROOT, it) } + "]"
        val filePart = MultipartBody.Part.createFormData(
            "file",
            "voice_message.m4a",
            bytes.toRequestBody("audio/mp4".toMediaType())
        )
        val response = repository.api.uploadVoiceFile(
            filePart,
            durationSec,
            waveformJson
        )
        // Success needs both an HTTP success code and ok == true; otherwise the body's error
        // message is used before parseErrorMessage's fallback.
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(response.body()!!.data!!)
        } else {
            ApiResult.Error(
                response.body()?.error?.message ?: parseErrorMessage(response,
                    MarsApplication.appContext.getString(R.string.error_upload_voice)), response.code()
            )
        }
    } catch (e: Exception) {
        MediaRepository.actionableError(e)
    }
}
