/*
 * Request body for setting a PIN, with an optional current_pin that defaults to null.
 */
package com.lanlaro.app.data.api

import com.google.gson.annotations.SerializedName

data class VaultSetPinRequest(
    @SerializedName("pin")
    val pin: String,
    @SerializedName("current_pin")
    val currentPin: String? = null
)
