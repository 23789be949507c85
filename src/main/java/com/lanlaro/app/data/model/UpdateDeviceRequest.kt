/*
 * Device update body; deviceName and pushToken default to null, while appVersion defaults to
 * "1.0.2".
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class UpdateDeviceRequest(
    @SerializedName("device_name") val deviceName: String? = null,
    @SerializedName("push_token") val pushToken: String? = null,
    @SerializedName("app_version") val appVersion: String? = "1.0.2"
)
