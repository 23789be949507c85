/*
 * Pairs a list of discover channels with an integer total, defaulting to empty and zero.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class DiscoverChannelsData(
    @SerializedName("channels") val channels: List<DiscoverChannel> = emptyList(),
    @SerializedName("total") val total: Int = 0,
)
