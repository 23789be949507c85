/*
 * Body that opens a call room for a chat. The type defaults to "video".
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CreateCallRoomRequest(
    @SerializedName("chat_id") val chatId: String,
    @SerializedName("type") val type: String = "video"
)
