/*
 * Wraps a device list with its cap, which defaults to empty and eight.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class DevicesData(
    @SerializedName("devices") val devices: List<Device> = emptyList(),
    @SerializedName("max_devices") val maxDevices: Int = 8,
)
