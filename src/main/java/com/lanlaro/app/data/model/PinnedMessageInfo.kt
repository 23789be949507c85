package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 置顶消息信息
 */
data class PinnedMessageInfo(
    @SerializedName("message_id")
    val messageId: String = "",

    @SerializedName("sender_id")
    val senderId: String = "",

    @SerializedName("sender_name")
    val senderName: String = "",

    @SerializedName("content")
    val content: String = "",

    @SerializedName("type")
    val type: String = "text",

    @SerializedName("message_created_at")
    val messageCreatedAt: String = "",  // 消息原始发送时间

    @SerializedName("pinned_by")
    val pinnedBy: String = "",

    @SerializedName("pinner_name")
    val pinnerName: String = "",

    @SerializedName("pinned_at")
    val pinnedAt: String = ""
)
