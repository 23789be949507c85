package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

// ============================================================
// Группы / чаты
// ============================================================

data class GroupMember(
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("username") val username: String = "",
    @SerializedName("display_name") val displayName: String = "",
    @SerializedName("avatar_url") val avatarUrl: String = "",
    @SerializedName("role") val role: String = "member",
    @SerializedName("joined_at") val joinedAt: String = "",
    @SerializedName("admin_title") val adminTitle: String? = null,
    @SerializedName("admin_rights") val adminRightsRaw: Map<String, Any?>? = null,
    @SerializedName("warning_count") val warningCount: Int = 0,
    @SerializedName("is_online") val isOnline: Boolean = false,
    @SerializedName("last_seen_at") val lastSeenAt: String? = null,
)
