package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * The signed-in or listed user as the app keeps it. A user built from UserData has the "free" tier.
 */
data class User(
    @SerializedName("id") val id: String = "",
    @SerializedName("username") val username: String = "",
    @SerializedName("display_name") val displayName: String = "",
    @SerializedName("bio") val bio: String = "",
    @SerializedName("avatar_url") val avatarUrl: String = "",
    @SerializedName("email") val email: String? = null,
    @SerializedName("created_at") val createdAt: String = "",
    @SerializedName("is_online") val isOnline: Boolean = false,
    @SerializedName("two_factor_enabled") val twoFactorEnabled: Boolean = false,
    @SerializedName("subscription_tier") val subscriptionTier: String = "free"
)
