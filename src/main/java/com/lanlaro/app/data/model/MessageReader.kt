/*
 * One reader of a message with name, avatar and read time; ReadReceipt is an alias of this type,
 * and missing fields default to empty strings.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class MessageReader(
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("username") val username: String = "",
    @SerializedName("display_name") val displayName: String = "",
    @SerializedName("avatar_url") val avatarUrl: String = "",
    @SerializedName("read_at") val readAt: String = ""
)
