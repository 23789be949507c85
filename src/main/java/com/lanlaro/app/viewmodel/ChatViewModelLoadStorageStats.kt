/*
 * Fetches storage usage into _storageState, replacing the whole state at each step so old stats
 * are cleared while loading and on error.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.viewmodel.ChatViewModel.StorageState
import com.lanlaro.app.data.repository.getStorageStats

/**
 * Server-side storage usage loader.
 */
suspend fun ChatViewModel.loadStorageStats() {
    _storageState.value = StorageState(isLoading = true)
    when (val result = repository.getStorageStats()) {
        is ApiResult.Success -> _storageState.value = StorageState(stats = result.data)
        is ApiResult.Error -> _storageState.value = StorageState(error = result.message)
    }
}
