/*
 * Describes one banned user as Gson decodes it.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so absent keys leave empty strings, but reason and bannedUntil
 * stay null when unset and callers must handle that.
 */
data class BannedUser(
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("username") val username: String = "",
    @SerializedName("display_name") val displayName: String = "",
    @SerializedName("avatar_url") val avatarUrl: String = "",
    @SerializedName("banned_by") val bannedBy: String = "",
    @SerializedName("reason") val reason: String? = null,
    @SerializedName("banned_until") val bannedUntil: String? = null,
    @SerializedName("created_at") val createdAt: String = ""
)
