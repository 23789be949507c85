/*
 * One admin log record, holding an action type string, the acting AdminLogActor, a nullable
 * AdminLogTarget, a nullable free-form details map and a created_at value kept as a raw string.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class AdminLogEntry(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("action_type") val actionType: String = "",
    @SerializedName("actor") val actor: AdminLogActor = AdminLogActor(),
    @SerializedName("target") val target: AdminLogTarget? = null,
    @SerializedName("details") val details: Map<String, Any>? = null,
    @SerializedName("created_at") val createdAt: String = ""
)
