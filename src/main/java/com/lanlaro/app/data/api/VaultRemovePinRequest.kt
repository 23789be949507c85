/*
 * Request body sending the PIN to remove under the "pin" key.
 */
package com.lanlaro.app.data.api

import com.google.gson.annotations.SerializedName

data class VaultRemovePinRequest(
    @SerializedName("pin")
    val pin: String
)
