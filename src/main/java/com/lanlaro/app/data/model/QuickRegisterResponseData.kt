package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Tokens of the new account plus the credentials the server generated for it, which are shown
 * to the user.
 */
data class QuickRegisterResponseData(
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("access_token") val accessToken: String = "",
    @SerializedName("refresh_token") val refreshToken: String = "",
    @SerializedName("transport_key") val transportKey: String = "",
    @SerializedName("rpc_enabled") val rpcEnabled: Boolean = false,
    @SerializedName("username") val username: String = "",
    @SerializedName("password") val password: String = ""
)
