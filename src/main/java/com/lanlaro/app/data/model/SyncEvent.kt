/*
 * Maps one sync event from snake_case JSON keys; the payload stays a raw Gson JsonObject and may
 * be null.
 */
package com.lanlaro.app.data.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SyncEvent(
    @SerializedName("sync_seq")
    val syncSeq: Long = 0L,
    @SerializedName("type")
    val type: String = "",
    @SerializedName("data")
    val data: JsonObject? = null,
    @SerializedName("created_at")
    val createdAt: String = ""
)
