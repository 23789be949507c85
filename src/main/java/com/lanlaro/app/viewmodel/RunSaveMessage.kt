/*
 * Saves a message on the IO dispatcher; success changes no state, while failure removes the id
 * from _savedMessageIds and logs.
 */
package com.lanlaro.app.viewmodel

import android.util.Log
import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.saveMessage

internal suspend fun MessageDelegate.runSaveMessage(messageId: String) {
    val result = withContext(Dispatchers.IO) { repository.saveMessage(messageId) }
    when (result) {
        is ApiResult.Success -> { }
        is ApiResult.Error -> {
            // Other saved ids stay as they are; result.message is not read, and only a fixed log
            // line is written.
            _savedMessageIds.value = _savedMessageIds.value - messageId
            Log.e("MessageDelegate", "Failed to save message")
        }
    }
}
