/*
 * Opens or closes one topic on the server. On success the topic object the server returns replaces
 * the matching entry in the topic list; on error the message goes to the snackbar and the list is
 * left unchanged.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.flow.update
import com.lanlaro.app.data.repository.closeTopic

internal suspend fun ChatViewModel.closeTopic(
    chatId: String,
    topicId: String,
    isClosed: Boolean
) {
    when (val result = repository.closeTopic(chatId, topicId, isClosed)) {
        is ApiResult.Success -> {
            _topicsState.update { current ->
                current.copy(
                    topics = current.topics.map {
                        // Topics with other ids stay as they were; if no id matches, the list is
                        // unchanged.
                        if (it.id == topicId) result.data else it
                    }
                )
            }
        }
        is ApiResult.Error -> {
            _snackbarEvent.tryEmit(
                ChatViewModel.SnackbarEvent(result.message, null)
            )
        }
    }
}
