/*
 * Asks the repository for new two-factor backup codes, checked against the account password, and
 * records loading, the fresh codes or the error in the view model's 2FA state.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.regenerateBackupCodes
import com.lanlaro.app.data.repository.ApiResult

suspend fun regenerateBackupCodes(m: AuthViewModel, password: String) {
    // Clears any earlier error while the request runs.
    m._tfaState.value = m._tfaState.value.copy(isLoading = true, error = null)
    when (val result = m.repository.regenerateBackupCodes(password)) {
        is ApiResult.Success -> {
            // Only success moves to BACKUP. An error keeps the current step and codes.
            m._tfaState.value = m._tfaState.value.copy(
                isLoading = false,
                step = AuthViewModel.TfaStep.BACKUP,
                backupCodes = result.data.backupCodes,
            )
        }
        is ApiResult.Error -> {
            m._tfaState.value = m._tfaState.value.copy(isLoading = false, error = result.message)
        }
    }
}
