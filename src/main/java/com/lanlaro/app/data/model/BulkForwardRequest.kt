/*
 * Body pairing a list of message ids with a list of target chat ids.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class BulkForwardRequest(
    @SerializedName("message_ids") val messageIds: List<String>,
    @SerializedName("chat_ids")    val chatIds: List<String>
)
