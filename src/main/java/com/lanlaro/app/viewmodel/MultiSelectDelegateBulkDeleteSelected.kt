/*
 * Deletes the selected messages on the server. On success it drops them from the chat messages and
 * resets multi-select; on error only isBulkDeleting is cleared, so the selection stays.
 */
package com.lanlaro.app.viewmodel

import android.util.Log
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.bulkDeleteMessages
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MultiSelectDelegate.bulkDeleteSelected(selected: List<String>) {
        val result = withContext(Dispatchers.IO) {
            repository.bulkDeleteMessages(selected)
        }
        when (result) {
            is ApiResult.Success -> {
                val deletedIds = result.data.deleted.toSet()
                // Only ids the server reports as deleted are removed: if a, b and c are selected
                // and only a and c come back, b stays shown.
                val updated = getChatDetailState().messages.filter { it.id !in deletedIds }
                updateChatDetailState(getChatDetailState().copy(messages = updated))
                _multiSelectState.value = MultiSelectDelegate.MultiSelectState()
            }
            is ApiResult.Error -> {
                _multiSelectState.value = _multiSelectState.value.copy(isBulkDeleting = false)
                Log.e("MultiSelectDelegate", "Bulk delete failed: ${result.message}")
            }
        }
    }
