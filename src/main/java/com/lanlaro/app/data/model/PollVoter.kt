package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 投票者摘要。不含 avatar URL。
 */
data class PollVoter(
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("username") val username: String = "",
    @SerializedName("display_name") val displayName: String = ""
)
