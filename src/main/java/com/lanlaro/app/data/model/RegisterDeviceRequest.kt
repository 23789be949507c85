/*
 * Registers a device by name and platform; the push token may be left null.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class RegisterDeviceRequest(
    @SerializedName("name") val name: String,
    @SerializedName("platform") val platform: String,
    @SerializedName("push_token") val pushToken: String? = null
)
