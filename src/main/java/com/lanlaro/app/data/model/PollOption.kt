package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 投票选项。
 *
 * - [voters] 投了该选项的用户列表；未回传时为空。
 */
data class PollOption(
    @SerializedName("index") val index: Int = 0,
    @SerializedName("text") val text: String = "",
    @SerializedName("vote_count") val voteCount: Int = 0,
    @SerializedName("voters") val voters: List<PollVoter> = emptyList()
)
