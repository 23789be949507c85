/*
 * Fetches a message's edit history straight from the chat API and publishes it through
 * _editHistoryState in two steps: a loading state first, then a finished one. Success, an HTTP
 * error and a thrown exception all end with isLoading false and isVisible true, and failures show
 * an empty history.
 */
package com.lanlaro.app.viewmodel

import android.util.Log
import com.lanlaro.app.data.api.ApiClient

/**
 * Fetch edit history for a message.
 */
internal suspend fun MessageDelegate.runFetchEditHistory(messageId: String) {
    // This is set before the request, so observers see the panel loading for this messageId while
    // the call runs.
    _editHistoryState.value = MessageDelegate.EditHistoryState(
        messageId = messageId,
        isLoading = true,
        isVisible = true
    )
    try {
        val response = ApiClient.chatApi.getEditHistory(messageId)
        if (response.isSuccessful) {
            // A null body or null data still yields an empty list through the elvis fallback
            // below.
            val data = response.body()?.data
            _editHistoryState.value = MessageDelegate.EditHistoryState(
                messageId = messageId,
                history = data?.history ?: emptyList(),
                isLoading = false,
                isVisible = true
            )
        } else {
            _editHistoryState.value = MessageDelegate.EditHistoryState(
                messageId = messageId,
                history = emptyList(),
                isLoading = false,
                isVisible = true
            )
        }
    } catch (e: Exception) {
        Log.e("MessageDelegate", "Failed to fetch edit history", e)
        _editHistoryState.value = MessageDelegate.EditHistoryState(
            messageId = messageId,
            history = emptyList(),
            isLoading = false,
            isVisible = true
        )
    }
}
