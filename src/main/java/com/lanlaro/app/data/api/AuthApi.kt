/*
 * Declares the Retrofit endpoints for registration, login, two-factor checks, the current user's
 * profile, avatar, password, settings, subscription, key export and account removal. Every method
 * is a suspend call returning a Response that wraps ApiWrapper. A non-2xx status therefore comes
 * back as a Response rather than an exception, and callers must check it before reading the body.
 * Paths are relative and resolve against the Retrofit base URL.
 */
package com.lanlaro.app.data.api

import com.lanlaro.app.data.model.ApiWrapper
import com.lanlaro.app.data.model.AuthRequest
import com.lanlaro.app.data.model.AuthResponseData
import com.lanlaro.app.data.model.BackupCodesData
import com.lanlaro.app.data.model.BackupCodesRegenerateData
import com.lanlaro.app.data.model.BackupCodesRegenerateRequest
import com.lanlaro.app.data.model.ChangePasswordRequest
import com.lanlaro.app.data.model.ChangePasswordResponseData
import com.lanlaro.app.data.model.DeactivateAccountRequest
import com.lanlaro.app.data.model.DeleteAccountRequest
import com.lanlaro.app.data.model.KeyExportData
import com.lanlaro.app.data.model.KeyExportRequest
import com.lanlaro.app.data.model.ProfileUpdateRequest
import com.lanlaro.app.data.model.QuickRegisterResponseData
import com.lanlaro.app.data.model.RegisterRequest
import com.lanlaro.app.data.model.SettingsResponseData
import com.lanlaro.app.data.model.SubscriptionData
import com.lanlaro.app.data.model.TwoFactorDisableData
import com.lanlaro.app.data.model.TwoFactorDisableRequest
import com.lanlaro.app.data.model.TwoFactorEnableData
import com.lanlaro.app.data.model.TwoFactorEnableRequest
import com.lanlaro.app.data.model.TwoFactorSetupData
import com.lanlaro.app.data.model.TwoFactorVerifyRequest
import com.lanlaro.app.data.model.UserData
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part

interface AuthApi {
    @POST("auth/register")
    suspend fun register(@Body request: RegisterRequest): Response<ApiWrapper<AuthResponseData>>

    @POST("auth/login")
    suspend fun login(@Body request: AuthRequest): Response<ApiWrapper<AuthResponseData>>

    /**
     * Sends no body at all; the server alone supplies the QuickRegisterResponseData.
     */
    @POST("auth/quick-register")
    suspend fun quickRegister(): Response<ApiWrapper<QuickRegisterResponseData>>

    /**
     * Returns the same AuthResponseData type as register and login, so callers can handle all
     * three results through one path.
     */
    @POST("auth/2fa/verify")
    suspend fun verify2FA(@Body request: TwoFactorVerifyRequest): Response<ApiWrapper<AuthResponseData>>

    @GET("users/me")
    suspend fun getProfile(): Response<ApiWrapper<UserData>>

    @PATCH("users/me")
    suspend fun updateProfile(@Body request: ProfileUpdateRequest): Response<ApiWrapper<UserData>>

    @Multipart
    @POST("users/me/avatar")
    suspend fun uploadAvatar(@Part avatar: MultipartBody.Part): Response<ApiWrapper<UserData>>

    @DELETE("users/me/avatar")
    suspend fun deleteAvatar(): Response<ApiWrapper<UserData>>

    @POST("users/me/avatar/random")
    suspend fun randomAvatar(): Response<ApiWrapper<UserData>>

    @PATCH("users/me/password")
    suspend fun changePassword(@Body request: ChangePasswordRequest): Response<ApiWrapper<ChangePasswordResponseData>>

    @GET("subscription")
    suspend fun getSubscription(): Response<ApiWrapper<SubscriptionData>>

    @GET("settings")
    suspend fun getSettings(): Response<ApiWrapper<SettingsResponseData>>

    /**
     * Gson serializes the map as a flat JSON object of string values, so this PATCH sends only the
     * entries present in the map.
     */
    @PATCH("settings")
    suspend fun updateSettings(@Body settings: Map<String, String>): Response<ApiWrapper<SettingsResponseData>>

    @POST("keys/export")
    suspend fun exportKeys(@Body request: KeyExportRequest): Response<ApiWrapper<KeyExportData>>

    /**
     * ApiWrapper<Any> leaves the payload untyped, so callers of this call and of deleteAccount,
     * heartbeat and logout can rely only on the wrapper and the status code.
     */
    @POST("users/me/deactivate")
    suspend fun deactivateAccount(@Body request: DeactivateAccountRequest): Response<ApiWrapper<Any>>

    @HTTP(method = "DELETE", path = "users/me", hasBody = true)
    suspend fun deleteAccount(@Body request: DeleteAccountRequest): Response<ApiWrapper<Any>>

    @POST("users/heartbeat")
    suspend fun heartbeat(): Response<ApiWrapper<Any>>

    @POST("auth/logout")
    suspend fun logout(): Response<ApiWrapper<Any>>

    @POST("users/me/2fa/setup")
    suspend fun setup2FA(): Response<ApiWrapper<TwoFactorSetupData>>

    @POST("users/me/2fa/enable")
    suspend fun enable2FA(@Body request: TwoFactorEnableRequest): Response<ApiWrapper<TwoFactorEnableData>>

    @POST("users/me/2fa/disable")
    suspend fun disable2FA(@Body request: TwoFactorDisableRequest): Response<ApiWrapper<TwoFactorDisableData>>

    @GET("users/me/2fa/backup-codes")
    suspend fun getBackupCodes(): Response<ApiWrapper<BackupCodesData>>

    /**
     * Unlike getBackupCodes, regenerating needs a request body and returns a different payload
     * type.
     */
    @POST("users/me/2fa/backup-codes/regenerate")
    suspend fun regenerateBackupCodes(@Body request: BackupCodesRegenerateRequest): Response<ApiWrapper<BackupCodesRegenerateData>>
}
