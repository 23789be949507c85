/*
 * One day's entry in GroupStatsData.messages7d, pairing a date string with its count.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class GroupStatsDay(
    @SerializedName("date")
    val date: String = "",

    @SerializedName("count")
    val count: Int = 0
)
