package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

// ── Responses ─────────────────────────────────────────────────────────────────

data class BlockedUsersData(
    @SerializedName("blocked") val blocked: List<BlockedUserItem> = emptyList()
)
