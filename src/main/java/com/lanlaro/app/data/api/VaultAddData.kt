package com.lanlaro.app.data.api

import com.google.gson.annotations.SerializedName

// --- Response wrappers ---

data class VaultAddData(
    @SerializedName("item") val item: VaultItemDto? = null
)
