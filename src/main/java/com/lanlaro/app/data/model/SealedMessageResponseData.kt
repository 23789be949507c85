/*
 * Gson-parsed response for a sealed message; absent JSON keys leave empty strings and false rather
 * than null.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class SealedMessageResponseData(
    @SerializedName("message_id") val messageId: String = "",
    @SerializedName("chat_id")    val chatId: String     = "",
    @SerializedName("sealed")     val sealed: Boolean    = false,
    @SerializedName("sent_at")    val sentAt: String     = "",
)
