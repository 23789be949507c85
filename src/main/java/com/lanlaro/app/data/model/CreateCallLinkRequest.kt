/*
 * Body for creating a call link. Optional fields default to null, and Gson's default settings
 * leave null fields out of the JSON.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CreateCallLinkRequest(
    @SerializedName("type") val type: String,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String? = null,
    @SerializedName("password") val password: String? = null,
    @SerializedName("max_participants") val maxParticipants: Int? = null,
    @SerializedName("require_approval") val requireApproval: Boolean = false
)
