/*
 * Holds one channel from a discover listing, with Gson mapping each snake_case JSON key onto a
 * camelCase property.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so absent JSON keys keep these values, for example type "channel"
 * and subscriberCount 0.
 */
data class DiscoverChannel(
    @SerializedName("channel_id") val channelId: String = "",
    @SerializedName("type") val type: String = "channel",
    @SerializedName("name") val name: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("avatar_url") val avatarUrl: String = "",
    @SerializedName("subscriber_count") val subscriberCount: Int = 0,
    @SerializedName("is_subscribed") val isSubscribed: Boolean = false,
    @SerializedName("created_at") val createdAt: String = "",
)
