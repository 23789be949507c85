/*
 * Asks the repository to send a scheduled message at once; success leaves local state alone, while
 * failure reloads the scheduled list and logs.
 */
package com.lanlaro.app.viewmodel

import android.util.Log
import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.sendScheduledNow

internal suspend fun MessageDelegate.runSendScheduledNow(messageId: String) {
    val result = withContext(Dispatchers.IO) { repository.sendScheduledNow(messageId) }
    when (result) {
        is ApiResult.Success -> { }
        is ApiResult.Error -> {
            // Reloading brings the list back in line with the repository instead of editing it
            // locally.
            loadScheduledMessages()
            Log.e("MessageDelegate", "Failed to send scheduled message now")
        }
    }
}
