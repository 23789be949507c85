package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 置顶消息请求
 */
data class PinMessageRequest(
    @SerializedName("message_id")
    val messageId: String
)
