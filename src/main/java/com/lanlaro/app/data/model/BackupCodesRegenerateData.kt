/*
 * Carries the regenerated backup codes and server message that Gson maps from JSON.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Absent keys keep the empty defaults.
 */
data class BackupCodesRegenerateData(
    @SerializedName("backup_codes") val backupCodes: List<String> = emptyList(),
    @SerializedName("message") val message: String = ""
)
