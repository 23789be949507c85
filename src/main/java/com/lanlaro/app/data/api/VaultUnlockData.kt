/*
 * Maps an unlock response, where both unlocked and has_pin default to false.
 */
package com.lanlaro.app.data.api

import com.google.gson.annotations.SerializedName

data class VaultUnlockData(
    @SerializedName("unlocked")
    val unlocked: Boolean = false,
    @SerializedName("has_pin")
    val hasPin: Boolean = false
)
