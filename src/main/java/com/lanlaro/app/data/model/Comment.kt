/*
 * Gson model of one comment on a post. Every field defaults to an empty string when absent,
 * including avatarUrl.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class Comment(
    @SerializedName("id") val id: String = "",
    @SerializedName("post_id") val postId: String = "",
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("username") val username: String = "",
    @SerializedName("display_name") val displayName: String = "",
    @SerializedName("avatar_url") val avatarUrl: String = "",
    @SerializedName("content") val content: String = "",
    @SerializedName("created_at") val createdAt: String = ""
)
