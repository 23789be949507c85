/*
 * Carries an encrypted body plus an optional header kept as a raw JSON object.
 */
package com.lanlaro.app.data.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class DeviceEnvelope(
    @SerializedName("encrypted_body") val encryptedBody: String,
    @SerializedName("dh_header") val dhHeader: JsonObject? = null,
)
