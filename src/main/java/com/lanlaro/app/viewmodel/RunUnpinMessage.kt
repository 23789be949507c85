/*
 * Unpins a message through the repository on the IO dispatcher. On success it reloads that chat's
 * pinned messages. On failure it shows a snackbar with UnpinMessageAction, which relaunches this
 * function in the delegate's scope.
 */
package com.lanlaro.app.viewmodel

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.unpinMessage

internal suspend fun MessageDelegate.runUnpinMessage(chatId: String, messageId: String) {
    val result = withContext(Dispatchers.IO) { repository.unpinMessage(chatId, messageId) }
    when (result) {
        is ApiResult.Success -> {
            // Reloading shows the removal without editing the pinned list locally.
            loadPinnedMessages(chatId)
        }
        is ApiResult.Error -> {
            emitSnackbar(
                MarsApplication.appContext.getString(R.string.error_unpin_message),
                UnpinMessageAction(this, chatId, messageId)
            )
        }
    }
}
