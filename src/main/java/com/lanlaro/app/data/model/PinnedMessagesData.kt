package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 置顶消息列表响应
 */
data class PinnedMessagesData(
    @SerializedName("pins")
    val pins: List<PinnedMessageInfo> = emptyList(),

    @SerializedName("count")
    val count: Int = 0
)
