// The stand-in for the app's server: users/me/2fa/* (TOTP setup, enable, disable, backup codes).
package com.lanlaro.stub.server

import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.routing.Route

private const val ISSUER = "Lanlaro"

private fun Ctx.requireTwoFactor() {
    if (user.totpSecret == null) throw ApiError(HttpStatusCode.BadRequest, "2FA_NOT_ENABLED", "Two-factor authentication is not enabled")
}

fun Route.twoFactorRoutes() {
    api(HttpMethod.Post, "users/me/2fa/setup") {
        if (user.totpSecret != null) throw ApiError(HttpStatusCode.Conflict, "2FA_ALREADY_ENABLED", "Two-factor authentication is already enabled")
        val secret = Totp.newSecret()
        user.pendingTotpSecret = secret
        mapOf(
            "secret" to secret, "digits" to Totp.DIGITS, "period" to Totp.PERIOD, "issuer" to ISSUER,
            "provisioning_uri" to "otpauth://totp/$ISSUER:${user.username}?secret=$secret&issuer=$ISSUER&digits=${Totp.DIGITS}&period=${Totp.PERIOD}",
        )
    }

    api(HttpMethod.Post, "users/me/2fa/enable") {
        val secret = user.pendingTotpSecret ?: throw ApiError(HttpStatusCode.BadRequest, "2FA_NOT_SET_UP", "Start the two-factor setup first")
        if (!Totp.verify(secret, need("code").trim(), state.now()))
            throw ApiError(HttpStatusCode.BadRequest, "2FA_INVALID_CODE", "Invalid verification code")
        user.totpSecret = secret
        user.pendingTotpSecret = null
        user.twoFactorEnabledAt = state.now()
        mapOf("enabled" to true, "enabled_at" to State.iso(user.twoFactorEnabledAt),
            "backup_codes" to state.newBackupCodes(user), "message" to "Two-factor authentication enabled")
    }

    api(HttpMethod.Post, "users/me/2fa/disable") {
        requireTwoFactor()
        checkPassword(str("password"))
        checkSecondFactor(str("code"))
        user.totpSecret = null
        user.backupCodes = emptyList()
        mapOf("enabled" to false, "message" to "Two-factor authentication disabled")
    }

    api(HttpMethod.Get, "users/me/2fa/backup-codes") {
        requireTwoFactor()
        mapOf("total" to user.backupCodes.size, "remaining" to user.backupCodes.count { it.usedAt == null },
            "codes" to user.backupCodes.map { c ->
                mapOf("id" to c.code, "used" to (c.usedAt != null), "used_at" to c.usedAt?.let(State::iso))
            })
    }

    api(HttpMethod.Post, "users/me/2fa/backup-codes/regenerate") {
        requireTwoFactor()
        checkPassword(str("password"))
        mapOf("backup_codes" to state.newBackupCodes(user), "message" to "New backup codes generated")
    }
}
