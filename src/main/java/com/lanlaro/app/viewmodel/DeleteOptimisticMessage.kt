/*
 * Deletes a message row by id from the local database on a view-model coroutine, silently ignoring
 * any failure.
 */
package com.lanlaro.app.viewmodel

import androidx.lifecycle.viewModelScope
import com.lanlaro.app.data.db.AppDatabase
import kotlinx.coroutines.launch

/**
 * 删除本地乐观消息。
 */
internal fun ChatViewModel.removeOptimisticMessage(messageId: String) {
    viewModelScope.launch {
        try {
            // Without an app context nothing is deleted.
            appContext?.let {
                com.lanlaro.app.data.db.AppDatabase.getInstance(it).messageDao().deleteMessage(messageId)
            }
        } catch (_: Exception) {}
    }
}
