package com.lanlaro.app.viewmodel

import android.util.Log
import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.editMessage

/**
 * Edit a message.
 * On success, the local message takes the content and update time returned by the server.
 * On failure, editing stops and a snackbar offers a retry.
 */
internal suspend fun MessageDelegate.editMessageAsync(messageId: String, newContent: String) {
    // isEditing is set before the request, so it stays true while the call is in flight.
    _editingState.value = _editingState.value.copy(isEditing = true)

    val result = withContext(Dispatchers.IO) {
        repository.editMessage(messageId, newContent)
    }
    when (result) {
        is ApiResult.Success -> {
            // Update local message content
            val currentState = getChatDetailState()
            val updatedMessages = currentState.messages.map { msg ->
                if (msg.id == messageId) {
                    // Content and updatedAt come from the server's response, not from newContent,
                    // so the list shows what the server stored.
                    msg.copy(
                        content = result.data.content,
                        isEdited = true,
                        updatedAt = result.data.updatedAt
                    )
                } else {
                    msg
                }
            }
            updateChatDetailState(currentState.copy(messages = updatedMessages))
            // Success resets the whole editing state to its defaults.
            _editingState.value = MessageDelegate.EditingState()
        }
        is ApiResult.Error -> {
            // Failure clears only isEditing and keeps every other editing field as it was.
            _editingState.value = _editingState.value.copy(isEditing = false)
            // Edit failed - show snackbar with retry
            val ctx = MarsApplication.appContext
            emitSnackbar(
                ctx.getString(R.string.error_edit_message),
                { editMessage(messageId, newContent) }
            )
            Log.e("MessageDelegate", "Failed to edit message: ${result.message}")
        }
    }
}
