package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/** Statistics of a group. */
data class GroupStatsData(
    @SerializedName("member_count")
    val memberCount: Int = 0,

    @SerializedName("messages_7d")
    val messages7d: List<GroupStatsDay> = emptyList(),

    @SerializedName("peak_hour")
    val peakHour: Int = 0,

    @SerializedName("growth_rate_7d")
    val growthRate7d: Double = 0.0
)
