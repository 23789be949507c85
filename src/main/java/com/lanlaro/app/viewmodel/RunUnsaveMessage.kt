/*
 * Unsaves a message on the IO dispatcher. On success it updates the saved-messages list and count;
 * on failure it puts the id back into _savedMessageIds.
 */
package com.lanlaro.app.viewmodel

import android.util.Log
import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.unsaveMessage

internal suspend fun MessageDelegate.unsaveMessageAsync(messageId: String) {
    val result = withContext(Dispatchers.IO) { repository.unsaveMessage(messageId) }
    when (result) {
        is ApiResult.Success -> {
            val current = _savedMessagesState.value
            // Every entry with this id is dropped, but count falls by only one and never goes
            // below zero: a count of 3 becomes 2, and a count of 0 stays 0.
            _savedMessagesState.value = current.copy(
                messages = current.messages.filter { it.messageId != messageId },
                count = maxOf(0, current.count - 1)
            )
        }
        is ApiResult.Error -> {
            _savedMessageIds.value = _savedMessageIds.value + messageId
            Log.e("MessageDelegate", "Failed to unsave message")
        }
    }
}
