/*
 * Loads the first page of saved messages, replaces the saved-messages state and resets the
 * saved-ID set to exactly the IDs on that page. An error replaces the state with one that holds
 * only the error message.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.getSavedMessages

internal suspend fun MessageDelegate.loadSavedMessagesAsync() {
    // Starting from a fresh state discards earlier pages and the cursor before the request.
    _savedMessagesState.value = SavedMessagesState(isLoading = true)
    when (val result = repository.getSavedMessages()) {
        is ApiResult.Success -> {
            _savedMessagesState.value = SavedMessagesState(
                messages = result.data.savedMessages,
                hasMore = result.data.hasMore,
                nextCursor = result.data.nextCursor,
                count = result.data.count,
            )
            // Sync bookmarked IDs
            _savedMessageIds.value = result.data.savedMessages
                .map { it.messageId }
                .toSet()
        }
        is ApiResult.Error -> {
            _savedMessagesState.value = SavedMessagesState(
                error = result.message,
            )
        }
    }
}
