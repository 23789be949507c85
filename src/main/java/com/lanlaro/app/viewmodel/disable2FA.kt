/*
 * Turns two-factor authentication off via the repository on the IO dispatcher, then either resets
 * the 2FA state and clears the user's flag, or keeps that state with the error.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AuthViewModel.disable2FA(password: String, code: String) {
        // Clearing the earlier error means a retry shows only the new outcome.
        _tfaState.value = _tfaState.value.copy(isLoading = true, error = null)
        val result = withContext(Dispatchers.IO) {
            repository.disable2FA(password, code)
        }
        when (result) {
            is ApiResult.Success -> {
                _tfaState.value = TwoFactorState() // reset
                val current = _state.value
                // With no user loaded, user stays null and only the 2FA state is reset.
                _state.value = current.copy(user = current.user?.copy(twoFactorEnabled = false))
            }
            is ApiResult.Error -> {
                _tfaState.value = _tfaState.value.copy(isLoading = false, error = result.message)
            }
        }
    }
