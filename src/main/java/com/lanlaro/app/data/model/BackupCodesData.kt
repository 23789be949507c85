/*
 * Backup code summary: total and remaining counts, plus a codes list that defaults to empty.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class BackupCodesData(
    @SerializedName("total") val total: Int = 0,
    @SerializedName("remaining") val remaining: Int = 0,
    @SerializedName("codes") val codes: List<BackupCode> = emptyList()
)
