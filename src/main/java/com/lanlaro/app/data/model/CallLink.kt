/*
 * Holds one call link as a Gson-mapped record: each @SerializedName ties a snake_case JSON key to
 * its camelCase property, and the other fields map by name.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id, slug, type and callType lack defaults, so Kotlin callers must supply them; timestamps
 * stay unparsed strings.
 */
data class CallLink(
    val id: String,
    val slug: String,
    val type: String,
    @SerializedName("call_type") val callType: String,
    val title: String? = null,
    @SerializedName("has_password") val hasPassword: Boolean = false,
    @SerializedName("max_participants") val maxParticipants: Int = 0,
    @SerializedName("require_approval") val requireApproval: Boolean = false,
    @SerializedName("is_active") val isActive: Boolean = true,
    @SerializedName("room_id") val roomId: String? = null,
    @SerializedName("uses_count") val usesCount: Int = 0,
    @SerializedName("expires_at") val expiresAt: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("creator_id") val creatorId: String? = null,
)
