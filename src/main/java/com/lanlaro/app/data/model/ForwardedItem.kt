/*
 * One entry of a forward result, pairing a chat ID with a message ID.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class ForwardedItem(
    @SerializedName("chat_id") val chatId: String = "",
    @SerializedName("message_id") val messageId: String = ""
)
