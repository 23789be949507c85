/*
 * Loads the next page of scheduled messages for a cursor and merges it into the scheduled-messages
 * state, flagging loading before the request. On failure only the loading flag is cleared, so the
 * existing list and cursor stay as they were.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.getScheduledMessages

internal suspend fun MessageDelegate.loadMoreScheduledMessages(cursor: String) {
    _scheduledMessagesState.value = _scheduledMessagesState.value.copy(isLoading = true)
    when (val result = repository.getScheduledMessages(cursor = cursor)) {
        is ApiResult.Success -> {
            val current = _scheduledMessagesState.value
            // Newly fetched page goes first, existing messages follow
            val combined = result.data.messages + current.messages
            // Paging fields come from the response, so a false hasMore marks the list as complete.
            _scheduledMessagesState.value = current.copy(
                messages = combined,
                isLoading = false,
                hasMore = result.data.hasMore,
                nextCursor = result.data.nextCursor,
            )
        }
        is ApiResult.Error -> {
            val current = _scheduledMessagesState.value
            _scheduledMessagesState.value = current.copy(isLoading = false)
        }
    }
}
