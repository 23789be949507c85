package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult

internal suspend fun MessageDelegate.loadSavedMessages() {
    // A fresh load discards earlier pages, cursor and count.
    _savedMessagesState.value = SavedMessagesState(isLoading = true)
    when (val result = repository.getSavedMessages()) {
        is ApiResult.Success -> {
            _savedMessagesState.value = SavedMessagesState(
                messages = result.data.savedMessages,
                hasMore = result.data.hasMore,
                nextCursor = result.data.nextCursor,
                totalCount = result.data.count,
            )
            // Sync bookmarked IDs
            _savedMessageIds.value = result.data.savedMessages
                .map { it.messageId }
                .toSet()
        }
        is ApiResult.Error -> {
            // On failure the list is cleared, but _savedMessageIds keeps its last value.
            _savedMessagesState.value = SavedMessagesState(
                errorMessage = result.message,
            )
        }
    }
}
