/*
 * A message waiting to be sent later, with its chat, content and scheduled time as a string.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class ScheduledMessage(
    @SerializedName("message_id") val messageId: String = "",
    @SerializedName("chat_id") val chatId: String = "",
    @SerializedName("content") val content: String = "",
    @SerializedName("scheduled_at") val scheduledAt: String = ""
)
