/*
 * Gson-mapped result of a resolve lookup: a type string, optional user and chat ids, and profile
 * fields such as name, avatar and bio.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and Gson keeps these
 * defaults for keys missing from the JSON.
 */
data class ResolveResult(
    @SerializedName("type") val type: String = "",
    @SerializedName("user_id") val userId: String? = null,
    @SerializedName("chat_id") val chatId: String? = null,
    @SerializedName("username") val username: String = "",
    @SerializedName("name") val name: String? = null,
    @SerializedName("display_name") val displayName: String? = null,
    @SerializedName("avatar_url") val avatarUrl: String = "",
    @SerializedName("description") val description: String? = null,
    @SerializedName("bio") val bio: String? = null,
    @SerializedName("subscriber_count") val subscriberCount: Int = 0,
    @SerializedName("is_public") val isPublic: Boolean = false
)
