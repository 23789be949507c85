/*
 * Maps a response saying whether a vault PIN is set, false by default.
 */
package com.lanlaro.app.data.api

import com.google.gson.annotations.SerializedName

data class VaultPinData(
    @SerializedName("pin_set")
    val pinSet: Boolean = false
)
