// The stand-in for the app's server: auth/* (register, quick register, login with 2FA, refresh, logout).
package com.lanlaro.stub.server

import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.routing.Route

private val USERNAME = Regex("[A-Za-z0-9_]{3,32}")
private const val TWO_FA_LOGIN_MS = 5 * 60_000L

fun Ctx.checkNewUsername(name: String, self: Account? = null) {
    if (!USERNAME.matches(name)) throw invalid("Username must be 3 to 32 letters, digits or underscores")
    val other = state.byUsername(name)
    if (other != null && other !== self) throw ApiError(HttpStatusCode.Conflict, "USERNAME_TAKEN", "Username is already taken")
}

fun checkNewPassword(password: String) {
    if (password.length < 6) throw invalid("Password must be at least 6 characters")
}

fun Route.authRoutes() {
    api(HttpMethod.Post, "auth/register", auth = false) {
        val username = need("username")
        val password = need("password")
        checkNewUsername(username)
        checkNewPassword(password)
        val account = state.createAccount(username, password, str("display_name")?.takeIf { it.isNotBlank() } ?: username)
        state.openSession(account, deviceName(), ip())
    }

    api(HttpMethod.Post, "auth/quick-register", auth = false) {
        var username: String
        do username = "user_" + state.randomString(8) while (state.byUsername(username) != null)
        val password = state.randomString(12, "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789")
        val account = state.createAccount(username, password, username)
        state.openSession(account, deviceName(), ip()) + mapOf("username" to username, "password" to password)
    }

    // The login name may be the username or the email; logging in again reactivates a deactivated account.
    api(HttpMethod.Post, "auth/login", auth = false) {
        val login = need("username")
        val account = state.accounts.values.find {
            it.username.equals(login, ignoreCase = true) || (it.email.isNotEmpty() && it.email.equals(login, ignoreCase = true))
        }
        if (account == null || !state.checkPassword(account, need("password")))
            throw ApiError(HttpStatusCode.Unauthorized, "AUTH_INVALID_CREDENTIALS", "Invalid username or password")
        account.deactivated = false
        if (account.totpSecret != null) {
            val twoFaToken = state.token()
            state.pendingLogins[twoFaToken] = PendingLogin(account.id, state.now() + TWO_FA_LOGIN_MS)
            mapOf("user_id" to account.id, "2fa_required" to true, "2fa_token" to twoFaToken)
        } else {
            state.openSession(account, deviceName(), ip())
        }
    }

    api(HttpMethod.Post, "auth/2fa/verify", auth = false) {
        val twoFaToken = need("2fa_token")
        val pending = state.pendingLogins[twoFaToken]?.takeIf { it.expiresAt > state.now() }
        val account = pending?.let { state.accounts[it.userId] }
            ?: throw ApiError(HttpStatusCode.Unauthorized, "2FA_SESSION_EXPIRED", "Verification timed out, log in again")
        if (!state.checkSecondFactor(account, need("code")))
            throw ApiError(HttpStatusCode.Unauthorized, "2FA_INVALID_CODE", "Invalid verification code")
        state.pendingLogins.remove(twoFaToken)
        state.openSession(account, deviceName(), ip())
    }

    // Not in the app's Retrofit interfaces (its ApiClient, which refreshes, is missing): a new
    // access token and a new refresh token for a live refresh token.
    api(HttpMethod.Post, "auth/refresh", auth = false) {
        val refreshToken = need("refresh_token")
        val session = state.sessions.values.find { it.refreshToken == refreshToken && it.refreshExpiresAt > state.now() }
            ?: throw ApiError(HttpStatusCode.Unauthorized, "AUTH_REFRESH_INVALID", "Refresh token is invalid or expired")
        session.lastActiveAt = state.now()
        state.issueTokens(session)
    }

    api(HttpMethod.Post, "auth/logout") {
        state.endSession(session!!.id)
        emptyMap<String, Any>()
    }
}
