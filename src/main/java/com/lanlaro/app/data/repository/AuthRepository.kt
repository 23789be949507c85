package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.api.AuthApi
import com.lanlaro.app.data.model.ChangePasswordRequest
import com.lanlaro.app.data.model.DeactivateAccountRequest
import com.lanlaro.app.data.model.DeleteAccountRequest
import com.lanlaro.app.data.model.TwoFactorDisableRequest
import com.lanlaro.app.data.model.TwoFactorEnableData
import com.lanlaro.app.data.model.TwoFactorEnableRequest
import com.lanlaro.app.data.model.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Authentication repository — delegates to AuthApi via Retrofit.
 * All methods return ApiResult<T> — never throw to the ViewModel.
 */
class AuthRepository {

    @JvmField
    val api: AuthApi = ApiClient.authApi

    // ── Change password ────────────────────────────────────────────────────────
    /**
     * Changes the authenticated user's password.
     * @param newPassword    New password string
     * @param currentPassword Current password for verification
     * @param code           TOTP code if 2FA is enabled, empty string if not
     * @return success message string, or an error result on failure
     */
    suspend fun changePassword(
        newPassword: String,
        currentPassword: String,
        code: String = ""
    ): ApiResult<String> = withContext(Dispatchers.IO) {
        // Any Exception from building the request, the call or body handling is mapped by
        // ChatRepository.actionableError, so callers receive an ApiResult instead of a throw.
        try {
            val body = ChangePasswordRequest(
                newPassword     = newPassword,
                currentPassword = currentPassword,
                code            = code
            )
            // Retrofit deserializes only 2xx into response.body(); for error
            // responses the body is null, so the error is parsed from the response.
            val resp = api.changePassword(body)
            // Both checks must hold. A 2xx reply whose envelope has ok != true takes the error
            // branch.
            if (resp.isSuccessful && resp.body()?.ok == true) {
                val msg = resp.body()!!.data

                // If the server issued a fresh refresh token, reset the proactive-refresh
                // timer so the access token doesn't expire mid-session.
                val refreshToken = msg?.refreshToken ?: ""
                // A null or blank refresh token leaves the stored one untouched. The new token is
                // stored before the listener runs, so the listener sees the updated ApiClient
                // state.
                if (!refreshToken.isBlank()) {
                    ApiClient.refreshToken = refreshToken
                    // The refresh listener gets the unchanged access token paired with the new
                    // refresh token. It is skipped when no access token is held. runCatching keeps
                    // a listener failure from turning a completed password change into an Error.
                    ApiClient.token?.let { currentToken ->
                        runCatching { ApiClient.onTokenRefreshed?.invoke(currentToken, refreshToken) }
                    }
                }
                // Falls back to the localized success text when the server sends no message.
                ApiResult.Success(
                    msg?.message ?: MarsApplication.appContext.getString(R.string.success_password_changed)
                )
            } else {
                val app = MarsApplication.appContext
                ApiResult.Error(parseErrorMessage(resp, app.getString(R.string.error_change_password)), resp.code())
            }
        } catch (e: Exception) {
            ChatRepository.actionableError(e)
        }
    }

    // ── Deactivate account ─────────────────────────────────────────────────────
    /**
     * Deactivates the current user's account (soft-delete).
     * On success clears ApiClient token and all auth state.
     */
    suspend fun deactivateAccount(password: String): ApiResult<Unit> = withContext(Dispatchers.IO) {
        try {
            val body = DeactivateAccountRequest(password = password)
            val resp = api.deactivateAccount(body)
            if (resp.isSuccessful && resp.body()?.ok == true) {
                // Clear all auth state on the client
                ApiClient.token = null
                ApiClient.refreshToken = null
                ApiClient.userId = null
                ApiClient.clearTransportKey()
                ApiResult.Success(Unit)
            } else {
                // resp.body() is non-null only for a 2xx reply, so this message comes from a 2xx
                // envelope with ok != true. Otherwise the message is parsed from the error
                // response.
                val msg = resp.body()?.error?.message
                    ?: parseErrorMessage(resp, MarsApplication.appContext.getString(R.string.error_deactivate_account))
                ApiResult.Error(msg, resp.code())
            }
        } catch (e: Exception) {
            ChatRepository.actionableError(e)
        }
    }

    /**
     * Deletes the account with the password and, when 2FA is on, a TOTP code; the code defaults to
     * empty. On success it clears the same client auth state as deactivateAccount.
     */
    suspend fun deleteAccount(password: String, code: String = ""): ApiResult<Unit> = withContext(Dispatchers.IO) {
        try {
            val resp = api.deleteAccount(DeleteAccountRequest(password = password, code = code))
            if (resp.isSuccessful && resp.body()?.ok == true) {
                ApiClient.token = null
                ApiClient.refreshToken = null
                ApiClient.userId = null
                ApiClient.clearTransportKey()
                ApiResult.Success(Unit)
            } else {
                ApiResult.Error(resp.body()?.error?.message
                    ?: parseErrorMessage(resp, MarsApplication.appContext.getString(R.string.error_delete_account)),
                    resp.code())
            }
        } catch (e: Exception) {
            ChatRepository.actionableError(e)
        }
    }

    // ── Delete avatar ──────────────────────────────────────────────────────────
    /**
     * Removes the current user's avatar.
     * @return updated User object (avatarUrl=null)
     */
    suspend fun deleteAvatar(): ApiResult<User> = withContext(Dispatchers.IO) {
        try {
            val resp = api.deleteAvatar()
            if (resp.isSuccessful && resp.body()?.ok == true) {
                // If ok is true but data is null, the `!!` throws NullPointerException. The catch
                // below maps that to an error result.
                ApiResult.Success(resp.body()!!.data!!.toUser())
            } else {
                ApiResult.Error(
                    parseErrorMessage(resp, MarsApplication.appContext.getString(R.string.error_remove_avatar)),
                    resp.code()
                )
            }
        } catch (e: Exception) {
            ChatRepository.actionableError(e)
        }
    }

    // ── 2FA: Enable ────────────────────────────────────────────────────────────
    /**
     * Enables 2FA after user verifies the TOTP code from their authenticator app.
     *
     * @param code 6-digit TOTP code from the authenticator app
     * @return TwoFactorEnableData containing backup codes
     */
    suspend fun enable2FA(code: String): ApiResult<TwoFactorEnableData> = withContext(Dispatchers.IO) {
        try {
            val body = TwoFactorEnableRequest(code = code)
            val resp = api.enable2FA(body)
            if (resp.isSuccessful && resp.body()?.ok == true) {
                // data must be present when ok is true; a null raises an exception that the catch
                // below turns into an error.
                ApiResult.Success(resp.body()!!.data!!)
            } else {
                val msg = resp.body()?.error?.message
                    ?: parseErrorMessage(resp, MarsApplication.appContext.getString(R.string.error_invalid_verification_code))
                ApiResult.Error(msg, resp.code())
            }
        } catch (e: Exception) {
            ChatRepository.actionableError(e)
        }
    }

    // ── 2FA: Disable ──────────────────────────────────────────────────────────
    /**
     * Disables 2FA on the user's account.
     * Both password and TOTP code are required as a security gate.
     *
     * @param password user's current password
     * @param code     current 6-digit TOTP code
     * @return Unit on success
     */
    suspend fun disable2FA(password: String, code: String): ApiResult<Unit> = withContext(Dispatchers.IO) {
        try {
            val body = TwoFactorDisableRequest(password = password, code = code)
            val resp = api.disable2FA(body)
            if (resp.isSuccessful && resp.body()?.ok == true) {
                ApiResult.Success(Unit)
            } else {
                val msg = resp.body()?.error?.message
                    ?: parseErrorMessage(resp, MarsApplication.appContext.getString(R.string.error_disable_2fa))
                ApiResult.Error(msg, resp.code())
            }
        } catch (e: Exception) {
            ChatRepository.actionableError(e)
        }
    }
}
