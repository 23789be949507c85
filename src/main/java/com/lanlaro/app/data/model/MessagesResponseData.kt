package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 消息列表响应 data 字段
 */
data class MessagesResponseData(
    @SerializedName("messages")
    val messages: List<Message> = emptyList(),
    
    @SerializedName("has_more")
    val hasMore: Boolean = false,
    
    @SerializedName("next_cursor")
    val nextCursor: String? = null
)
