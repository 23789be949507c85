/*
 * Sets or clears a topic's pinned flag through the repository. On success, the topic the server
 * returns replaces the entry with the same id, so its other fields are refreshed too. On error,
 * the server message is shown as a snackbar.
 */
package com.lanlaro.app.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.lanlaro.app.data.repository.pinTopic

internal fun ChatViewModel.pinTopic(chatId: String, topicId: String, pinned: Boolean) {
    viewModelScope.launch {
        when (val result = repository.pinTopic(chatId, topicId, pinned)) {
            is com.lanlaro.app.data.repository.ApiResult.Success -> {
                _topicsState.update { state ->
                    state.copy(topics = state.topics.map { t -> if (t.id == topicId) result.data else t })
                }
            }
            is com.lanlaro.app.data.repository.ApiResult.Error -> _snackbarEvent.tryEmit(ChatViewModel.SnackbarEvent(result.message, null))
            else -> {}
        }
    }
}
