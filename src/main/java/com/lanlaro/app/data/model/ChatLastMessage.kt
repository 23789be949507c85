/*
 * Gson model of a chat's latest message. A missing contentType reads as 0, and missing messageId
 * or sentAt read as empty strings.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class ChatLastMessage(
    @SerializedName("message_id") val messageId: String = "",
    @SerializedName("sender_id") val senderId: String? = null,
    @SerializedName("sender_name") val senderName: String? = null,
    @SerializedName("text_preview") val textPreview: String? = null,
    @SerializedName("content_type") val contentType: Int = 0,
    @SerializedName("sent_at") val sentAt: String = "",
    @SerializedName("status") val status: String? = null
)
