/*
 * Fetches the linked-device sessions and stores them with loading and error flags in
 * _devicesState.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.flow.update
import com.lanlaro.app.data.repository.getSessions

/**
 * Linked-device session list loader. Stores the list returned by the
 * repository in [ChatViewModel._devicesState].
 */
suspend fun ChatViewModel.loadSessions() {
    _devicesState.update { it.copy(isLoading = true, error = null) }
    when (val result = repository.getSessions()) {
        is ApiResult.Success -> {
            _devicesState.update { it.copy(isLoading = false, sessions = result.data) }
        }
        is ApiResult.Error -> {
            // On error the previously loaded sessions are left in place alongside the message.
            _devicesState.update { it.copy(isLoading = false, error = result.message) }
        }
    }
}
