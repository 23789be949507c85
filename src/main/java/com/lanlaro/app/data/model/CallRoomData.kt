/*
 * Gson model of a call room. Every field defaults to an empty string when it is absent.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CallRoomData(
    @SerializedName("room_id") val roomId: String = "",
    @SerializedName("chat_id") val chatId: String = "",
    @SerializedName("type") val type: String = "",
    @SerializedName("status") val status: String = ""
)
