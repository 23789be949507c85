package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

// ==================== 禁用双因素认证 ====================

data class TwoFactorDisableRequest(
    @SerializedName("password") val password: String,
    @SerializedName("code") val code: String
)
