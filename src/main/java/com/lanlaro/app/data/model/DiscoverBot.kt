/*
 * Describes one bot entry read from snake_case JSON, with defaults that give blanks, false or zero
 * for absent keys.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only category defaults to null, so an absent category stays distinct from an empty one.
 */
data class DiscoverBot(
    @SerializedName("bot_id") val botId: String = "",
    @SerializedName("username") val username: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("display_name") val displayName: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("avatar_url") val avatarUrl: String = "",
    @SerializedName("verified") val verified: Boolean = false,
    @SerializedName("installs_count") val installsCount: Int = 0,
    @SerializedName("category") val category: String? = null,
)
