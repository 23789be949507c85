package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

// ── Responses ─────────────────────────────────────────────────────────────────

data class CallAnswerResponse(
    @SerializedName("call_id")    val callId: String = "",
    @SerializedName("status")     val status: String = "",
    @SerializedName("started_at") val startedAt: String? = null
)
