/*
 * Describes one discoverable chat with its topic tags, member count, seven-day growth and the
 * featured and is_member flags.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so absent JSON keys keep these values: type falls back to
 * "group", topicTags to an empty list and counts to zero.
 */
data class DiscoverChatItem(
    @SerializedName("chat_id") val chatId: String = "",
    @SerializedName("type") val type: String = "group",
    @SerializedName("name") val name: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("avatar_url") val avatarUrl: String = "",
    @SerializedName("topic_tags") val topicTags: List<String> = emptyList(),
    @SerializedName("member_count") val memberCount: Int = 0,
    @SerializedName("member_growth_7d") val memberGrowth7d: Int = 0,
    @SerializedName("is_featured") val isFeatured: Boolean = false,
    @SerializedName("is_member") val isMember: Boolean = false,
    @SerializedName("created_at") val createdAt: String = "",
)
