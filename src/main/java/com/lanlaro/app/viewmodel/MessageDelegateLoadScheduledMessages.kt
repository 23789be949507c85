/*
 * Loads the first page of scheduled messages and replaces the scheduled-messages state with that
 * page and its paging fields, or with an error-only state on failure.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.getScheduledMessages

// --- Scheduled Messages ---

internal suspend fun MessageDelegate.loadScheduledMessagesAsync() {
    // A fresh state drops earlier pages and any previous error while loading.
    _scheduledMessagesState.value = ScheduledMessagesState(isLoading = true)
    when (val result = repository.getScheduledMessages()) {
        is ApiResult.Success -> {
            _scheduledMessagesState.value = ScheduledMessagesState(
                messages = result.data.messages,
                hasMore = result.data.hasMore,
                nextCursor = result.data.nextCursor,
            )
        }
        is ApiResult.Error -> {
            _scheduledMessagesState.value = ScheduledMessagesState(
                error = result.message,
            )
        }
    }
}
