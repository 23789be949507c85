/*
 * Holds login progress, the user, an error and a pending two-factor step with its token, plus a
 * sealed type whose only event is a successful login.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.User

data class AuthState(
    val isLoggedIn: Boolean = false,
    val isLoading: Boolean = false,
    val user: User? = null,
    val error: String? = null,
    val twoFaRequired: Boolean = false,
    val twoFaToken: String = ""
)

/** One-shot events of the auth flow. */
sealed class AuthEvent {
    object LoginSuccess : AuthEvent()
}
