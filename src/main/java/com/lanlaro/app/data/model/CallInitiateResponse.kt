/*
 * Gson-parsed reply to starting a call, linking caller, callee and an optional chat. Absent keys
 * fall back to empty ids, type "voice" and status "ringing", while chatId stays null.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CallInitiateResponse(
    @SerializedName("call_id") val callId: String = "",
    @SerializedName("caller_id") val callerId: String = "",
    @SerializedName("callee_id") val calleeId: String = "",
    @SerializedName("chat_id") val chatId: String? = null,
    @SerializedName("type") val type: String = "voice",
    @SerializedName("status") val status: String = "ringing",
    @SerializedName("created_at") val createdAt: String = ""
)
