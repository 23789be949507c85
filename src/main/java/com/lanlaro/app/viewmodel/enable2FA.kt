/*
 * Confirms a 2FA setup code with the repository on the IO dispatcher; success moves the flow to
 * the backup step with the returned codes and marks the user 2FA-enabled, failure stops loading
 * and shows the message.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AuthViewModel.enable2FA(code: String) {
        _tfaState.value = _tfaState.value.copy(isLoading = true, error = null)
        val result = withContext(Dispatchers.IO) {
            repository.enable2FA(code)
        }
        when (result) {
            is ApiResult.Success -> {
                // The state is copied rather than reset so the flow can go on to show the new
                // backup codes.
                _tfaState.value = _tfaState.value.copy(
                    isLoading = false,
                    step = AuthViewModel.TfaStep.BACKUP,
                    backupCodes = result.data.backupCodes
                )
                // Update 2FA status in auth state
                val current = _state.value
                _state.value = current.copy(
                    user = current.user?.copy(twoFactorEnabled = true)
                )
            }
            is ApiResult.Error -> {
                _tfaState.value = _tfaState.value.copy(isLoading = false, error = result.message)
            }
        }
    }
