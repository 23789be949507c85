package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * `data` của phản hồi khi gửi tin nhắn: metadata message_id/created_at/sent_at và `seq` (có thể null).
 */
data class SendMessageResponseData(
    @SerializedName("message_id") val messageId: String = "",
    @SerializedName("created_at") val createdAt: String = "",
    @SerializedName("sent_at") val sentAt: String = "",
    @SerializedName("seq") val seq: Long? = null,
)
