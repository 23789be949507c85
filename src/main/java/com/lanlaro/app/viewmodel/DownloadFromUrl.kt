package com.lanlaro.app.viewmodel

import android.content.Context

import com.lanlaro.app.data.repository.ApiResult

import kotlinx.coroutines.flow.update

/**
 * Downloads a file from [url], tracking its progress in the download progress map.
 * On failure the error message is shown in the chat.
 */
internal suspend fun UploadDelegate.downloadFromUrl(
    context: Context,
    url: String,
    fileName: String
) {
    // Each progress callback replaces this URL's value, so the map holds at most one entry per
    // URL.
    val result = repository.downloadFromUrlWithProgress(
        context = context,
        url = url,
        fileName = fileName,
        onProgress = { progress ->
            _downloadProgress.update { map -> map + (url to progress) }
        }
    )
    // Remove from progress map when done (success or error)
    _downloadProgress.update { map -> map - url }

    // Success needs no chat update; only an error message is copied into the current state.
    if (result is ApiResult.Error) {
        val state = getChatDetailState()
        updateChatDetailState(
            state.copy(error = result.message)
        )
    }
}
