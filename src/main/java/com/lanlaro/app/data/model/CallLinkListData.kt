/*
 * Wraps a list of call links with a separately reported total count.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CallLinkListData(
    val links: List<CallLink> = emptyList(),
    @SerializedName("total_count") val totalCount: Int = 0,
)
