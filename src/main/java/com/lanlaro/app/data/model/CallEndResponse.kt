/*
 * Parsed call-end result; every field has a default, so absent JSON keys yield empty strings, zero
 * duration or null endedAt.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CallEndResponse(
    @SerializedName("call_id") val callId: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("duration") val duration: Int = 0,
    @SerializedName("ended_at") val endedAt: String? = null
)
