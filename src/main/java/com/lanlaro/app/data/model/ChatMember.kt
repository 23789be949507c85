package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * The server may send a member as a bare user id string; ChatMemberDeserializer handles both forms.
 */
data class ChatMember(
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("username") val username: String = "",
    @SerializedName("display_name") val displayName: String = ""
)
