/*
 * Marks the session logged in with the given user, clearing any error.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.User

suspend fun restoreSession(m: AuthViewModel, user: User) {
    m._state.value = m._state.value.copy(
        isLoggedIn = true,
        user = user, error = null,
    )
}
