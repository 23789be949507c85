package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Settings as key to value; the values come as strings such as "0" and "1".
 */
data class SettingsResponseData(
    @SerializedName("settings") val settings: Map<String, String> = emptyMap()
)
