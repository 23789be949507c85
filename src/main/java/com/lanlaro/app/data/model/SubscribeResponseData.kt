/*
 * Carries a channel subscribe reply as Gson parses it from snake_case JSON keys.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Any key missing from the reply keeps its default of false or an empty string.
 */
data class SubscribeResponseData(
    @SerializedName("subscribed")
    val subscribed: Boolean = false,
    @SerializedName("channel_id")
    val channelId: String = "",
    @SerializedName("channel_name")
    val channelName: String = "",
    @SerializedName("joined_at")
    val joinedAt: String = ""
)
