/*
 * Loads one chat's topics into _topicsState from the repository. It sets a loading flag first,
 * then either the returned list or the error message replaces it.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.flow.update
import com.lanlaro.app.data.repository.getTopics

/** Loads topics for a chat and updates UI state. */
internal suspend fun ChatViewModel.loadTopics(chatId: String, includeClosed: Boolean = false) {
    // Clearing error here hides an earlier failure message while the new request runs.
    _topicsState.update { it.copy(isLoading = true, error = null) }
    when (val result = repository.getTopics(chatId, includeClosed = includeClosed)) {
        is ApiResult.Success -> {
            _topicsState.update {
                it.copy(
                    topics = result.data,
                    isLoading = false,
                    error = null
                )
            }
        }
        is ApiResult.Error -> {
            _topicsState.update {
                // copy keeps the previous topics list, so old topics stay next to the error.
                it.copy(isLoading = false, error = result.message)
            }
        }
    }
}
