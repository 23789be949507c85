/*
 * Holds the same four fields and JSON keys as RoomTokenData, each defaulting to an empty string.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class RoomTokenResponse(
    @SerializedName("token") val token: String = "",
    @SerializedName("ws_url") val wsUrl: String = "",
    @SerializedName("room_name") val roomName: String = "",
    @SerializedName("room_id") val roomId: String = ""
)
