/*
 * Request body pairing the "2fa_token" value with the entered code.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class TwoFactorVerifyRequest(
    @SerializedName("2fa_token") val twoFaToken: String,
    @SerializedName("code") val code: String
)
