/*
 * Deletes a message on the server off the main thread. On success it filters the message out of
 * the chat detail state. On failure it shows a snackbar whose retry action calls deleteMessage
 * with the same id.
 */
package com.lanlaro.app.viewmodel

import android.util.Log
import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.deleteMessage

/**
 * Delete a message and drop it from the local message list.
 */
internal suspend fun MessageDelegate.runDeleteMessage(messageId: String) {
    // The repository call runs on the IO dispatcher, and the function resumes here with its
    // result.
    val result = withContext(Dispatchers.IO) {
        repository.deleteMessage(messageId)
    }
    when (result) {
        is ApiResult.Success -> {
            // Remove message from local list
            val currentState = getChatDetailState()
            // Every message with that id is removed. If none matches, the unchanged list is still
            // written back.
            val updatedMessages = currentState.messages.filter { it.id != messageId }
            updateChatDetailState(currentState.copy(messages = updatedMessages))
        }
        is ApiResult.Error -> {
            // Delete failed - show snackbar with retry
            val ctx = MarsApplication.appContext
            // Each retry tap calls deleteMessage again with the same messageId.
            emitSnackbar(
                ctx.getString(R.string.error_delete_message),
                { deleteMessage(messageId) }
            )
            Log.e("MessageDelegate", "Failed to delete message")
        }
    }
}
