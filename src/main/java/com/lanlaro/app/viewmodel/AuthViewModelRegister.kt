package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.register
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.util.MarsE2E

suspend fun register(
    m: AuthViewModel,
    username: String,
    password: String,
    displayName: String,
) {
    m._state.value = m._state.value.copy(isLoading = true, error = null)
    // nuke any prior account's local data before the new user's first write
    m.clearAllLocalState()
    // Fall back to the username when no display name was given
    val result = m.repository.register(username, password, displayName.ifBlank { username })
    when (result) {
        is ApiResult.Success -> {
            // Make sure MarsE2E is initialised
            MarsE2E.peerKeyRotations
            // Unlike in logout, a failure here is not caught: it propagates and isLoading stays
            // true.
            m._state.value = m._state.value.copy(
                isLoading = false, isLoggedIn = true, error = null
            )
            // Seed the local user with the server-assigned userId.
            m.seedUserAfterAuth(result.data.userId, username, displayName.ifBlank { username })
            // The server-assigned user is seeded before the profile load.
            m.loadProfile()
            // Initialise E2E keys; the flag tells whether the server needs a key bundle.
            m.initE2EKeysAfterAuth(result.data.needsKeyBundle)
            // Process the post-login queue
            m.handlePostLoginQueue()
        }
        is ApiResult.Error -> {
            // The earlier account's local data was already wiped before the request and is not
            // restored here.
            m._state.value = m._state.value.copy(
                isLoading = false, error = result.message
            )
        }
    }
}
