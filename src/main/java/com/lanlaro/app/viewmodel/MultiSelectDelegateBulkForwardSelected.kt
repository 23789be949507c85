/*
 * Forwards the selected messages to the given chats. Success resets both the multi-select state
 * and the message delegate's forward state to their defaults. Failure only clears
 * isBulkForwarding, keeping the selection, and logs a fixed text without the error message.
 */
package com.lanlaro.app.viewmodel

import android.util.Log
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.bulkForwardMessages
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MultiSelectDelegate.bulkForwardSelected(selected: List<String>, chatIds: List<String>) {
        val result = withContext(Dispatchers.IO) {
            repository.bulkForwardMessages(selected, chatIds)
        }
        when (result) {
            is ApiResult.Success -> {
                _multiSelectState.value = MultiSelectDelegate.MultiSelectState()
                getMessageDelegate()._forwardState.value = MessageDelegate.ForwardState()
            }
            is ApiResult.Error -> {
                _multiSelectState.value = _multiSelectState.value.copy(isBulkForwarding = false)
                Log.e("MultiSelectDelegate", "Bulk forward failed")
            }
        }
    }
