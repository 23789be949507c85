/*
 * Fetches the user's backup-code details on the IO dispatcher and stores the codes with their
 * total and remaining counts in the 2FA state, or the error message on failure.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.getBackupCodes
import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AuthViewModel.loadBackupCodes() {
        // The step switches to VIEW_BACKUP before the request, so that step shows loading, and
        // stays selected even if the fetch fails.
        _tfaState.value = _tfaState.value.copy(
            step = AuthViewModel.TfaStep.VIEW_BACKUP,
            isLoading = true,
            error = null
        )
        val result = withContext(Dispatchers.IO) {
            repository.getBackupCodes()
        }
        when (result) {
            is ApiResult.Success -> {
                _tfaState.value = _tfaState.value.copy(
                    isLoading = false,
                    backupCodesDetail = result.data.codes,
                    backupCodesTotal = result.data.total,
                    backupCodesRemaining = result.data.remaining
                )
            }
            is ApiResult.Error -> {
                _tfaState.value = _tfaState.value.copy(isLoading = false, error = result.message)
            }
        }
    }
