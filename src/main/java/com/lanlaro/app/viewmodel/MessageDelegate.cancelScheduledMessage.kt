/*
 * Cancels a scheduled message through the repository; success changes nothing here, while an error
 * reloads the scheduled list and logs.
 */
package com.lanlaro.app.viewmodel

import android.util.Log

import com.lanlaro.app.data.repository.ApiResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.cancelScheduledMessage

// Cancel a scheduled message
internal suspend fun MessageDelegate.cancelScheduledMessageBody(messageId: String) {
    // The repository call runs on the IO dispatcher, keeping network work off the caller's thread.
    val result = withContext(Dispatchers.IO) { repository.cancelScheduledMessage(messageId) }
    when (result) {
        is ApiResult.Success -> {}
        is ApiResult.Error -> {
            // Reload the scheduled list on failure
            loadScheduledMessages()
            Log.e("MessageDelegate", "Failed to cancel scheduled message")
        }
        else -> {}
    }
}
