/*
 * Gson-mapped token, ws URL and room name and id used to join a room.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to an empty string.
 */
data class RoomTokenData(
    @SerializedName("token") val token: String = "",
    @SerializedName("ws_url") val wsUrl: String = "",
    @SerializedName("room_name") val roomName: String = "",
    @SerializedName("room_id") val roomId: String = ""
)
