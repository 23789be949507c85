/*
 * Holds one channel's details as Gson maps them from snake_case JSON keys. Every field has a
 * Kotlin default, so an object built without arguments still has non-null values except username.
 * Posting rights are derived from the myRole string.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class ChannelDetails(
    @SerializedName("channel_id") val channelId: String = "",
    @SerializedName("type") val type: String = "channel",
    @SerializedName("name") val name: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("avatar_url") val avatarUrl: String = "",
    @SerializedName("invite_link") val inviteLink: String = "",
    @SerializedName("username") val username: String? = null,
    @SerializedName("is_public") val isPublic: Boolean = false,
    @SerializedName("creator_id") val creatorId: String = "",
    @SerializedName("subscriber_count") val subscriberCount: Int = 0,
    @SerializedName("created_at") val createdAt: String = "",
    @SerializedName("my_role") val myRole: String = "subscriber"
) {
    /**
     * Only the exact lowercase strings "admin" and "owner" give true; the default "subscriber",
     * any other role or different casing gives false.
     */
    val canPost: Boolean get() = myRole == "admin" || myRole == "owner"
}
