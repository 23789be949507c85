package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * refreshToken is set when the server issued a new refresh token; the access token stays.
 */
data class ChangePasswordResponseData(
    @SerializedName("message") val message: String? = null,
    @SerializedName("refresh_token") val refreshToken: String? = null
)
