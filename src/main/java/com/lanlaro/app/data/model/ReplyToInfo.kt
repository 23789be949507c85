/*
 * Summary of the message being replied to; sender and content may be null, and type defaults to
 * "text" when absent.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class ReplyToInfo(
    @SerializedName("message_id") val messageId: String = "",
    @SerializedName("sender_id") val senderId: String? = null,
    @SerializedName("sender_name") val senderName: String? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("type") val type: String = "text"
)
