package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Body for updating a group's settings. Every field is optional.
 */
data class GroupSettingsRequest(
    @SerializedName("name")
    val name: String? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("username")
    val username: String? = null,

    @SerializedName("auto_delete_seconds")
    val autoDeleteSeconds: Int? = null,

    @SerializedName("slow_mode_seconds")
    val slowModeSeconds: Int? = null,

    @SerializedName("join_requests_enabled")
    val joinRequestsEnabled: Boolean? = null,

    @SerializedName("history_visible_to_new_members")
    val historyVisibleToNewMembers: Boolean? = null,

    @SerializedName("content_protected")
    val contentProtected: Boolean? = null,

    @SerializedName("is_discoverable")
    val isDiscoverable: Boolean? = null,

    @SerializedName("is_public")
    val isPublic: Boolean? = null,

    @SerializedName("topic_tags")
    val topicTags: List<String>? = null,

    @SerializedName("avatar_url")
    val avatarUrl: String? = null
)
