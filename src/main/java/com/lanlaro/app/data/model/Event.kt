/*
 * One Gson-mapped event: a numeric id, a type string, and a JSON object payload left unparsed and
 * possibly null.
 */
package com.lanlaro.app.data.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class Event(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("type") val type: String = "",
    @SerializedName("data") val data: JsonObject? = null,
    @SerializedName("created_at") val createdAt: String = ""
)
