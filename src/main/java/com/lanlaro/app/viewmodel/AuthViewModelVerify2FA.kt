package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.verify2FA
import com.lanlaro.app.data.repository.ApiResult

/** Verify 2FA code and handle post-login. */
suspend fun AuthViewModel.verify2FA(token: String, code: String) {
    _state.value = _state.value.copy(isLoading = true, error = null)
    when (val result = repository.verify2FA(token, code)) {
        is ApiResult.Success -> {
            // Drops the pending 2FA token before the post-login steps run.
            _state.value = _state.value.copy(isLoading = false, isLoggedIn = true, twoFaRequired = false, twoFaToken = "", error = null)
            // This path knows no username or display name, so both are passed as null.
            seedUserAfterAuth(result.data.userId, null, null)
            loadProfile()
            initE2EKeysAfterAuth(result.data.needsKeyBundle)
            handlePostLoginQueue()
        }
        is ApiResult.Error -> _state.value = _state.value.copy(isLoading = false, error = result.message)
    }
}
