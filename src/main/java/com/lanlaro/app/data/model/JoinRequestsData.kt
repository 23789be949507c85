package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/** 加入请求列表 */
data class JoinRequestsData(
    @SerializedName("join_requests") val joinRequests: List<JoinRequest> = emptyList(),
    @SerializedName("total_count") val totalCount: Int = 0,
)
