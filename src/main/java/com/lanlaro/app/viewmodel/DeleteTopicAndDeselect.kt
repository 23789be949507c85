/*
 * Deletes a topic through the repository, then removes it from the topics state and resets the
 * selection if needed. An error is sent out as a snackbar event instead.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.flow.update
import com.lanlaro.app.data.repository.deleteTopic

internal suspend fun deleteTopicAndDeselect(model: ChatViewModel, chatId: String, topicId: String) {
    when (val result = model.repository.deleteTopic(chatId, topicId)) {
        is ApiResult.Success -> {
            model._topicsState.update { st -> st.copy(topics = st.topics.filter { it.id != topicId }) }
            // Only a selection that points at the deleted topic is cleared; any other selection is
            // kept.
            if (model._selectedTopicId.value == topicId) {
                model._selectedTopicId.value = null
            }
        }
        is ApiResult.Error -> {
            model._snackbarEvent.tryEmit(ChatViewModel.SnackbarEvent(result.message, null))
        }
    }
}
