/*
 * Asks the repository to create a topic and, on success, merges it into the topics state and
 * selects it. On an error, it emits the message as a snackbar event instead.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.flow.update
import com.lanlaro.app.data.repository.createTopic

internal suspend fun createTopicAndSelect(model: ChatViewModel, chatId: String, name: String, iconColor: String) {
    when (val result = model.repository.createTopic(chatId, name, iconColor)) {
        is ApiResult.Success -> {
            // Append the new topic only if it isn't already in the list
            model._topicsState.update { st ->
                if (st.topics.any { it.id == result.data.id }) st
                else st.copy(topics = st.topics + listOf(result.data))
            }
            // Selection happens even when the id was already listed, so an existing topic still
            // becomes selected.
            model._selectedTopicId.value = result.data.id
        }
        is ApiResult.Error -> {
            model._snackbarEvent.tryEmit(ChatViewModel.SnackbarEvent(result.message, null))
        }
    }
}
