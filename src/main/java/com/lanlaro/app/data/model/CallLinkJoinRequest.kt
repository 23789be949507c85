/*
 * Describes one user's request to join a call link, tied to it by linkId and to the user by
 * userId; profile fields are optional and status is a raw string.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CallLinkJoinRequest(
    val id: String,
    @SerializedName("link_id") val linkId: String,
    @SerializedName("user_id") val userId: String,
    val username: String? = null,
    @SerializedName("display_name") val displayName: String? = null,
    @SerializedName("avatar_url") val avatarUrl: String? = null,
    val status: String,
    @SerializedName("created_at") val createdAt: String? = null,
)
