package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/** 投票列表数据。 */
data class PollsListData(
    @SerializedName("polls") val polls: List<Poll> = emptyList()
)
