/*
 * Response payload of AdminLogEntry items with a separate total_count, defaulting to an empty list
 * and zero.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class AdminLogData(
    @SerializedName("entries") val entries: List<AdminLogEntry> = emptyList(),
    @SerializedName("total_count") val totalCount: Int = 0
)
