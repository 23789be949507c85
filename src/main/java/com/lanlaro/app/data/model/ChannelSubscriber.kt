/*
 * Describes one subscriber of a channel as mapped from snake_case JSON keys; role defaults to
 * "subscriber", and joinedAt stays a raw, unparsed string.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class ChannelSubscriber(
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("username") val username: String = "",
    @SerializedName("display_name") val displayName: String = "",
    @SerializedName("avatar_url") val avatarUrl: String = "",
    @SerializedName("is_online") val isOnline: Boolean = false,
    @SerializedName("role") val role: String = "subscriber",
    @SerializedName("joined_at") val joinedAt: String = ""
)
