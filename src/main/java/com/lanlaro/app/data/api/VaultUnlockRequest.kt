/*
 * Request body that sends a PIN under the JSON key pin.
 */
package com.lanlaro.app.data.api

import com.google.gson.annotations.SerializedName

data class VaultUnlockRequest(
    @SerializedName("pin")
    val pin: String
)
