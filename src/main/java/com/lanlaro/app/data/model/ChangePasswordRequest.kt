package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * code is the 2FA code, empty when 2FA is off.
 */
data class ChangePasswordRequest(
    @SerializedName("new_password") val newPassword: String,
    @SerializedName("current_password") val currentPassword: String,
    @SerializedName("code") val code: String = ""
)
