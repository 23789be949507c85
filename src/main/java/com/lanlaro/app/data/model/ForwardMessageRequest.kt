/*
 * Gson-mapped request body listing the chat IDs that a message is forwarded to.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class ForwardMessageRequest(
    @SerializedName("chat_ids") val chatIds: List<String>
)
