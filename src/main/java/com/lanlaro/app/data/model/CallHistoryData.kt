/*
 * Parsed call history; absent keys give an empty calls list and hasMore false.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CallHistoryData(
    @SerializedName("calls") val calls: List<CallRecord> = emptyList(),
    @SerializedName("has_more") val hasMore: Boolean = false
)
