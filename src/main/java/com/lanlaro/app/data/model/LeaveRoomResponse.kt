package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/** 离开房间响应 */
data class LeaveRoomResponse(
    @SerializedName("room_id") val roomId: String = "",
    @SerializedName("left") val left: Boolean = false,
    @SerializedName("room_ended") val roomEnded: Boolean = false,
)
