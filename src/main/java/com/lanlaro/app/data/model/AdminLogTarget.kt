/*
 * User affected by a logged action, identified by user id, username and display name, all
 * defaulting to empty strings.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class AdminLogTarget(
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("username") val username: String = "",
    @SerializedName("display_name") val displayName: String = ""
)
