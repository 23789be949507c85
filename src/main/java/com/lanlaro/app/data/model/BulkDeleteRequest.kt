package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

// ── Requests ──────────────────────────────────────────────────────────────────

data class BulkDeleteRequest(
    @SerializedName("message_ids") val messageIds: List<String>
)
