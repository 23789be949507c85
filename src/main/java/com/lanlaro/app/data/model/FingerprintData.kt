package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * The safety number of a contact, shown one row per line.
 */
data class FingerprintData(
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("rows") val rows: List<String> = emptyList(),
    @SerializedName("is_verified") val isVerified: Boolean = false
)
