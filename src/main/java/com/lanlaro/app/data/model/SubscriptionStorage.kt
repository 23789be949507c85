/*
 * Reports storage use against quota in bytes, megabytes and percent, each read separately from
 * JSON.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class SubscriptionStorage(
    @SerializedName("used_bytes")
    val usedBytes: Long = 0,
    @SerializedName("quota_mb")
    val quotaMb: Int = 100,
    @SerializedName("quota_bytes")
    val quotaBytes: Long = 0,
    @SerializedName("usage_percent")
    val usagePercent: Double = 0.0
)
