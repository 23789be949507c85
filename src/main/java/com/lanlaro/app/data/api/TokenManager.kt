package com.lanlaro.app.data.api

/**
 * In-memory store for the session's tokens and user id.
 */
class TokenManager {
    /**
     * Volatile lets a token written on one thread be seen by others without locking.
     */
    @Volatile
    var token: String? = null

    @Volatile
    var refreshToken: String? = null

    @Volatile
    var userId: String? = null

    /** Called when authentication fails. */
    var onAuthFailed: (() -> Unit)? = null

    /** Called when new tokens are received. */
    var onTokenRefreshed: ((String, String) -> Unit)? = null

    fun hasToken(): Boolean = !token.isNullOrBlank()

    /**
     * Callbacks stay set after clearing.
     */
    fun clear() {
        token = null
        refreshToken = null
        userId = null
    }
}
