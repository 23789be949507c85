/*
 * Ends every session except the current one through the repository and mirrors the result in the
 * devices state, setting isLoading before the IO call and clearing it on either outcome.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.terminateAllOtherSessions

suspend fun terminateAllOtherSessions(model: ChatViewModel) {
    model._devicesState.update { it.copy(isLoading = true) }
    when (val result = withContext(Dispatchers.IO) { model.repository.terminateAllOtherSessions() }) {
        is ApiResult.Success -> {
            // On success only sessions flagged isCurrent are kept, so the list shrinks locally
            // without a reload.
            model._devicesState.update { state ->
                state.copy(
                    sessions = state.sessions.filter { it.isCurrent },
                    isLoading = false
                )
            }
        }
        is ApiResult.Error -> {
            model._devicesState.update { it.copy(isLoading = false) }
        }
    }
}
