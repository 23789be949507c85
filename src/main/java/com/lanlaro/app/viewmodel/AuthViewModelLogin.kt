/*
 * Signs in with a username and password. The flow either stops at a two-factor step or finishes
 * sign-in through a fixed sequence of follow-up calls.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.login
import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.repository.ApiResult

suspend fun AuthViewModel.performLogin(username: String, password: String) {
    _state.value = _state.value.copy(isLoading = true, error = null, twoFaRequired = false)
    // Local state is cleared before the request, so it is gone even if the login then fails.
    clearAllLocalState()
    when (val result = repository.login(username, password)) {
        is ApiResult.Success -> {
            val data = result.data
            // If the flag is set but the token is empty, the code falls through to the normal
            // sign-in path.
            if (data.twoFaRequired && data.twoFaToken.isNotEmpty()) {
                // 2FA required: keep the pending token and stop loading
                _state.value = _state.value.copy(isLoading = false, error = null, twoFaRequired = true, twoFaToken = data.twoFaToken)
            } else {
                // No 2FA: proceed with normal login flow
                _state.value = _state.value.copy(isLoading = false, isLoggedIn = true, error = null)
                seedUserAfterAuth(data.userId, username, null)
                loadProfile()
                initE2EKeysAfterAuth(data.needsKeyBundle)
                handlePostLoginQueue()
            }
        }
        is ApiResult.Error -> {
            // A 401 shows the localized invalid-credentials text, and any other error shows the
            // server's message.
            val errorMsg = if (result.code == 401) MarsApplication.appContext!!.getString(R.string.error_invalid_credentials)
                           else result.message
            _state.value = _state.value.copy(isLoading = false, error = errorMsg)
        }
        else -> {}
    }
}
