/*
 * Fetches two-factor setup data from the repository on the IO dispatcher. On success it moves the
 * two-factor state to the SETUP step with that data; on error it stores the error message.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.setup2FA
import com.lanlaro.app.data.repository.ApiResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AuthViewModel.setup2FA() {
    // Clears any earlier error and sets loading before the request, so an old message does not sit
    // beside a new attempt.
    _tfaState.value = _tfaState.value.copy(isLoading = true, error = null)
    val result = withContext(Dispatchers.IO) { repository.setup2FA() }
    if (result is ApiResult.Success) {
        _tfaState.value = _tfaState.value.copy(
            isLoading = false,
            step = AuthViewModel.TfaStep.SETUP,
            setupData = result.data
        )
    } else if (result is ApiResult.Error) {
        _tfaState.value = _tfaState.value.copy(
            isLoading = false,
            error = result.message
        )
    }
}
