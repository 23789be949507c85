/*
 * Ends a single session by id and updates the devices state to match, with a loading flag held
 * around the IO call.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.terminateSession

suspend fun terminateSession(model: ChatViewModel, sessionId: String) {
    model._devicesState.update { it.copy(isLoading = true) }
    when (val result = withContext(Dispatchers.IO) { model.repository.terminateSession(sessionId) }) {
        is ApiResult.Success -> {
            // On success the ended session is dropped from the local list, and an id not in the
            // list leaves it unchanged. An error only clears isLoading.
            model._devicesState.update { state ->
                state.copy(
                    sessions = state.sessions.filter { it.sessionId != sessionId },
                    isLoading = false
                )
            }
        }
        is ApiResult.Error -> {
            model._devicesState.update { it.copy(isLoading = false) }
        }
    }
}
