package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

// ─────────────────────────────────────────────────────
//  STORAGE
// ─────────────────────────────────────────────────────

data class StorageStats(
    @SerializedName("messages_count") val messagesCount: Int = 0,
    @SerializedName("chats_count") val chatsCount: Int = 0,
    @SerializedName("files_count") val filesCount: Int = 0,
    @SerializedName("files_size") val filesSize: Long = 0,
    @SerializedName("breakdown") val breakdown: List<StorageBreakdownItem> = emptyList(),
)
