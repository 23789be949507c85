/*
 * Loads the next page of saved messages for a cursor and merges it into the saved-messages state.
 * Loading is flagged before the request. Success merges the messages and paging fields and adds
 * the fetched IDs to the saved-ID set, while failure only clears the flag.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.getSavedMessages

internal suspend fun MessageDelegate.loadMoreSavedMessages(cursor: String) {
    _savedMessagesState.value = _savedMessagesState.value.copy(isLoading = true)
    when (val result = repository.getSavedMessages(cursor = cursor)) {
        is ApiResult.Success -> {
            val current = _savedMessagesState.value
            // Newly fetched page goes first, existing messages follow
            val combined = result.data.savedMessages + current.messages
            // distinctBy keeps the first occurrence of each ID, so fetched copies win: fetched
            // [B,C] plus current [A,B] yields [B,C,A].
            val deduped = combined.distinctBy { it.messageId }
            _savedMessagesState.value = current.copy(
                messages = deduped,
                isLoading = false,
                hasMore = result.data.hasMore,
                nextCursor = result.data.nextCursor,
                count = result.data.count,
            )
            _savedMessageIds.value = _savedMessageIds.value + result.data.savedMessages.map { it.messageId }.toSet()
        }
        is ApiResult.Error -> {
            val current = _savedMessagesState.value
            _savedMessagesState.value = current.copy(isLoading = false)
        }
    }
}
