/*
 * Loads one chat's pinned messages into the pinned-messages state, replacing the whole state at
 * each step.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.viewmodel.MessageDelegate.PinnedMessagesState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.getPinnedMessages

// --- Pinned messages ---

internal suspend fun MessageDelegate.loadPinnedMessagesAsync(chatId: String) {
    _pinnedMessagesState.value = PinnedMessagesState(isLoading = true)
    // Only the repository call runs on the IO dispatcher; the state writes stay on the caller's
    // context.
    when (val result = withContext(Dispatchers.IO) { repository.getPinnedMessages(chatId) }) {
        is ApiResult.Success -> {
            _pinnedMessagesState.value = PinnedMessagesState(messages = result.data)
        }
        is ApiResult.Error -> {
            // The error is not surfaced, and the state is reset to its defaults.
            _pinnedMessagesState.value = PinnedMessagesState()
        }
    }
}
