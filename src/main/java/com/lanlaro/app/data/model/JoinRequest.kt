package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/** 加入请求 */
data class JoinRequest(
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("username") val username: String = "",
    @SerializedName("display_name") val displayName: String = "",
    @SerializedName("avatar_url") val avatarUrl: String = "",
    @SerializedName("status") val status: String = "pending",
    @SerializedName("message") val message: String = "",
    @SerializedName("requested_at") val requestedAt: String = "",
)
