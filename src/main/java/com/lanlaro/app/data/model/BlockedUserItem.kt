/*
 * Holds one blocked user as parsed by Gson; every field has a default, so keys missing from the
 * JSON leave empty strings.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class BlockedUserItem(
    @SerializedName("user_id")      val userId: String = "",
    @SerializedName("username")     val username: String = "",
    @SerializedName("display_name") val displayName: String = "",
    @SerializedName("avatar_url")   val avatarUrl: String = "",
    @SerializedName("blocked_at")   val blockedAt: String = ""
)
