/*
 * Holds one session entry that Gson maps from snake_case JSON keys, with each field keeping an
 * empty string or false when its key is absent.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Timestamps and the IP address stay unparsed strings.
 */
data class Session(
    @SerializedName("session_id") val sessionId: String = "",
    @SerializedName("device_name") val deviceName: String = "",
    @SerializedName("ip_address") val ipAddress: String = "",
    @SerializedName("last_active_at") val lastActiveAt: String = "",
    @SerializedName("created_at") val createdAt: String = "",
    @SerializedName("is_current") val isCurrent: Boolean = false,
)
