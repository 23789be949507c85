package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

// ── Album response ────────────────────────────────────────────────────────────

data class SendAlbumResponseData(
    @SerializedName("grouped_id") val groupedId: String = "",
    @SerializedName("messages")   val messages: List<Message> = emptyList(),
)
