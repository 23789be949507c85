/*
 * Holds one device record read from snake_case JSON; every field has a default, so absent keys
 * give empty strings or false.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * The id accepts either "device_id" or "id" as its JSON key, and pushToken is the only field that
 * can be null.
 */
data class Device(
    @SerializedName(value = "device_id", alternate = ["id"]) val id: String = "",
    @SerializedName("device_name") val deviceName: String = "",
    @SerializedName("device_type") val deviceType: String = "",
    @SerializedName("push_token") val pushToken: String? = null,
    @SerializedName("created_at") val createdAt: String = "",
    @SerializedName("last_active_at") val lastActiveAt: String = "",
    @SerializedName("has_key_bundle") val hasKeyBundle: Boolean = false,
)
