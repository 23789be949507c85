package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.flow.update

/**
 * Linked-device session list loader. Stores the list returned by the
 * repository in [ChatViewModel._devicesState].
 */
suspend fun ChatViewModel.loadSessions() {
    // Existing devices stay visible while loading.
    _devicesState.update { it.copy(loading = true, error = null) }
    when (val result = repository.getSessions()) {
        is ApiResult.Success -> {
            _devicesState.update { it.copy(loading = false, devices = result.data) }
        }
        is ApiResult.Error -> {
            // The previous device list is kept; only the error is set.
            _devicesState.update { it.copy(loading = false, error = result.message) }
        }
    }
}
