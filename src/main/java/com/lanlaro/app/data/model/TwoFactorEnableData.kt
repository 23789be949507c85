/*
 * Decoded result of enabling two-factor sign-in; any field absent from the JSON keeps its default,
 * e.g. false.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class TwoFactorEnableData(
    @SerializedName("enabled") val enabled: Boolean = false,
    @SerializedName("enabled_at") val enabledAt: String = "",
    @SerializedName("backup_codes") val backupCodes: List<String> = emptyList(),
    @SerializedName("message") val message: String = ""
)
