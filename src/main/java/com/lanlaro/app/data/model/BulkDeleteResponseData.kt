package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

// ── Responses ─────────────────────────────────────────────────────────────────

data class BulkDeleteResponseData(
    @SerializedName("deleted")       val deleted: List<String> = emptyList(),
    @SerializedName("deleted_count") val deletedCount: Int = 0
)
