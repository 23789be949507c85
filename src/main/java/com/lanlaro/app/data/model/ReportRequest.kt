/*
 * Gson-mapped request body for reporting a target, identified by its type and id, with a reason.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * The description defaults to null when not given.
 */
data class ReportRequest(
    @SerializedName("target_type") val targetType: String,
    @SerializedName("target_id") val targetId: String,
    @SerializedName("reason") val reason: String,
    @SerializedName("description") val description: String? = null
)
