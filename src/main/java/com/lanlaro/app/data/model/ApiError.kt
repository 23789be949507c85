/*
 * Gson reads a JSON error reply's error and message keys into this.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class ApiError(
    @SerializedName("error") val error: String,
    @SerializedName("message") val message: String = ""
)
