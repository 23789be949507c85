/*
 * Request body naming the user to ban.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Under Gson's default settings, a null reason or bannedUntil is left out of the JSON.
 */
data class BanUserRequest(
    @SerializedName("user_id") val userId: String,
    @SerializedName("reason") val reason: String? = null,
    @SerializedName("banned_until") val bannedUntil: String? = null
)
