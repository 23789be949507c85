/*
 * Body for creating a chat with a type and member ids. The name, description and avatar are
 * optional and default to null.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CreateChatRequest(
    @SerializedName("type") val type: String,
    @SerializedName("member_ids") val memberIds: List<String>,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("avatar_url") val avatarUrl: String? = null
)
