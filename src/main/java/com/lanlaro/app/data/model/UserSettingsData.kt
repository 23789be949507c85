package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Values keep their JSON types: booleans, numbers or strings.
 */
data class UserSettingsData(
    @SerializedName("settings") val settings: Map<String, Any> = emptyMap()
)
