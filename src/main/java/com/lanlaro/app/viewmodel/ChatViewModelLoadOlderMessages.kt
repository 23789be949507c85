/*
 * Fetches the page before a given oldest message, using its id as the cursor, and appends the
 * unseen messages to _chatDetailState. isLoadingOlder is raised first and cleared on every
 * outcome.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.flow.update

/**
 * Cursor-paginated fetch of older messages above the loaded window. Dedupes
 * against the already loaded messages so overlapping pages never render twice.
 */
internal suspend fun ChatViewModel.loadOlderMessages(
    chatId: String,
    oldestMsg: Message,
    state: ChatDetailState
) {
    _chatDetailState.update { it.copy(isLoadingOlder = true) }
    when (val r = repository.getMessagesPage(chatId, before = oldestMsg.id)) {
        is ApiResult.Success -> {
            val page = r.data
            // Ids come from the passed state snapshot, not the current state, so messages added to
            // the state during the fetch are not in this set.
            val existingIds = state.messages.map { it.id }.toHashSet()
            val dedupedOlder = page.messages.filter { it.id !in existingIds }
            // A page made only of duplicates means the cursor made no progress, so hasMore is
            // forced false to stop further paging.
            if (dedupedOlder.isNotEmpty()) {
                _chatDetailState.update {
                    // Older messages are appended after the existing list, and hasMore follows the
                    // server page.
                    it.copy(
                        messages = it.messages + dedupedOlder,
                        hasMore = page.hasMore,
                        isLoadingOlder = false
                    )
                }
            } else {
                _chatDetailState.update {
                    it.copy(isLoadingOlder = false, hasMore = false)
                }
            }
        }
        is ApiResult.Error -> _chatDetailState.update { it.copy(isLoadingOlder = false) }
    }
}
