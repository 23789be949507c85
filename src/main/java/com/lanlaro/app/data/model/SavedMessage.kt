/*
 * One saved message with its source chat, sender, content and save time; chatName may be null,
 * type defaults to "text", and other missing strings default to empty.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class SavedMessage(
    @SerializedName("message_id") val messageId: String = "",
    @SerializedName("chat_id") val chatId: String = "",
    @SerializedName("chat_name") val chatName: String? = null,
    @SerializedName("sender_name") val senderName: String = "",
    @SerializedName("content") val content: String = "",
    @SerializedName("type") val type: String = "text",
    @SerializedName("saved_at") val savedAt: String = ""
)
