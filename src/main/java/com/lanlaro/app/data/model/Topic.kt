package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

// ==================== Topics (话题频道) ====================

data class Topic(
    @SerializedName("id") val id: String = "",
    @SerializedName("chat_id") val chatId: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("icon_color") val iconColor: String = "#f97316",
    @SerializedName("is_closed") val isClosed: Boolean = false,
    @SerializedName("is_pinned") val isPinned: Boolean = false,
    @SerializedName("is_hidden") val isHidden: Boolean = false,
    @SerializedName("creator_id") val creatorId: String = "",
    @SerializedName("creator_username") val creatorUsername: String? = null,
    @SerializedName("creator_display_name") val creatorDisplayName: String? = null,
    @SerializedName("message_count") val messageCount: Int = 0,
    @SerializedName("unread_count") val unreadCount: Int = 0,
    @SerializedName("last_message_at") val lastMessageAt: String? = null,
    @SerializedName("created_at") val createdAt: String = ""
)
