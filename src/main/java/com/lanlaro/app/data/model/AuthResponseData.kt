/*
 * Reply payload with user id, access and refresh tokens, an expires_in count, a two-factor flag
 * and token, a transport key and two more flags. Every field has a default, so absent JSON keys
 * read as empty, zero or false.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class AuthResponseData(
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("access_token") val accessToken: String = "",
    @SerializedName("refresh_token") val refreshToken: String = "",
    @SerializedName("expires_in") val expiresIn: Int = 0,
    @SerializedName("2fa_required") val twoFaRequired: Boolean = false,
    @SerializedName("2fa_token") val twoFaToken: String = "",
    @SerializedName("transport_key") val transportKey: String = "",
    @SerializedName("rpc_enabled") val rpcEnabled: Boolean = false,
    @SerializedName("needs_key_bundle") val needsKeyBundle: Boolean = false
)
