package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AuthViewModel.loadBackupCodes() {
        // The step switches to VIEW_BACKUP before the request, so the screen shows loading right
        // away.
        _tfaState.value = _tfaState.value.copy(
            step = TfaStep.VIEW_BACKUP,
            loading = true,
            error = null
        )
        val result = withContext(Dispatchers.IO) {
            repository.getBackupCodes()
        }
        when (result) {
            is ApiResult.Success -> {
                _tfaState.value = _tfaState.value.copy(
                    loading = false,
                    codes = result.data.codes,
                    total = result.data.total,
                    remaining = result.data.remaining
                )
            }
            is ApiResult.Error -> {
                // The step stays VIEW_BACKUP, so the error shows on the backup-codes view.
                _tfaState.value = _tfaState.value.copy(loading = false, error = result.message)
            }
        }
    }
