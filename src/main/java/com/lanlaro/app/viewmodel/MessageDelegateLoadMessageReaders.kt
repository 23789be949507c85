/*
 * Loads who has read a message through the repository on the IO dispatcher and merges the result
 * into _readReceiptsState, keeping its other fields.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.getMessageReaders

/**
 * Load read receipts (who read a message).
 */
internal suspend fun MessageDelegate.runLoadMessageReaders(messageId: String) {
    val result = withContext(Dispatchers.IO) {
        repository.getMessageReaders(messageId)
    }
    // Success replaces readers and readCount and clears any earlier error. An error only sets the
    // message, so readers from a previous load stay.
    when (result) {
        is ApiResult.Success -> _readReceiptsState.value = _readReceiptsState.value.copy(
            readers = result.data.readers,
            readCount = result.data.readCount,
            error = null
        )
        is ApiResult.Error -> _readReceiptsState.value = _readReceiptsState.value.copy(
            error = result.message
        )
    }
}
