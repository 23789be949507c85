package com.lanlaro.app.data.api

import com.google.gson.annotations.SerializedName

// === Vault Response Models ===

data class VaultPinRemovedData(
    @SerializedName("pin_removed")
    val pinRemoved: Boolean = false
)
