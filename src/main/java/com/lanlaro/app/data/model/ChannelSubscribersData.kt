/*
 * Pairs a subscriber list with a separately decoded total; nothing here ties total to the list's
 * size.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class ChannelSubscribersData(
    @SerializedName("subscribers") val subscribers: List<ChannelSubscriber> = emptyList(),
    @SerializedName("total") val total: Int = 0
)
