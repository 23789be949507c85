/*
 * Loads the first page of a chat's admin log into _groupInfoState, setting adminLogLoading before
 * the IO call and clearing it on both outcomes.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.getAdminLog

internal suspend fun GroupDelegate.loadAdminLogBody(chatId: String) {
    _groupInfoState.value = _groupInfoState.value.copy(adminLogLoading = true)
    val result = withContext(Dispatchers.IO) {
        // Fixed window of 50 from offset 0; adminLogTotal may exceed the 50 entries stored.
        repository.getAdminLog(chatId = chatId, limit = 50, offset = 0)
    }
    // Errors keep the old log values.
    when (result) {
        is ApiResult.Success ->
            _groupInfoState.value = _groupInfoState.value.copy(
                adminLogLoading = false,
                adminLog          = result.data.entries,
                adminLogTotal     = result.data.totalCount
            )
        is ApiResult.Error ->
            _groupInfoState.value = _groupInfoState.value.copy(adminLogLoading = false)
    }
}
