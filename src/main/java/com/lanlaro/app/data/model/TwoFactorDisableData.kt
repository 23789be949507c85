/*
 * Gson-mapped result holding an enabled flag and message, defaulting to false and empty.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class TwoFactorDisableData(
    @SerializedName("enabled") val enabled: Boolean = false,
    @SerializedName("message") val message: String = ""
)
