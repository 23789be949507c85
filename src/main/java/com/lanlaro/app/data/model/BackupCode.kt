/*
 * Backup code entry with id and used flag; usedAt is null when its key is absent.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class BackupCode(
    @SerializedName("id") val id: String = "",
    @SerializedName("used") val used: Boolean = false,
    @SerializedName("used_at") val usedAt: String? = null
)
