/*
 * One user who viewed a status, with name, avatar and viewing time, each empty when absent.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class StatusViewer(
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("display_name") val displayName: String = "",
    @SerializedName("avatar_url") val avatarUrl: String = "",
    @SerializedName("viewed_at") val viewedAt: String = ""
)
