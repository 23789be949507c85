/*
 * Every parameter has a default, so Kotlin emits a no-arg constructor, and JSON keys missing from
 * a response keep empty strings or 0.0.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class UpdateLocationResponseData(
    @SerializedName("message_id") val messageId: String = "",
    @SerializedName("lat") val lat: Double = 0.0,
    @SerializedName("lon") val lon: Double = 0.0,
    @SerializedName("edited_at") val editedAt: String = ""
)
