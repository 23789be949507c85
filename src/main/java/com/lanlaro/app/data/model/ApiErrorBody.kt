/*
 * Carries an error code and message, each empty when its JSON key is absent.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class ApiErrorBody(
    @SerializedName("code") val code: String = "",
    @SerializedName("message") val message: String = ""
)
