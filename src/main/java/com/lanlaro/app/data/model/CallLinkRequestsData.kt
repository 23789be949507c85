/*
 * Wraps call-link join requests with a total count read from the JSON key total_count.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CallLinkRequestsData(
    val requests: List<CallLinkJoinRequest> = emptyList(),
    @SerializedName("total_count") val totalCount: Int = 0,
)
