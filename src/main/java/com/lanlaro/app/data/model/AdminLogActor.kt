/*
 * Person who performed a logged action, given by username and display name, both defaulting to
 * empty strings.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class AdminLogActor(
    @SerializedName("username") val username: String = "",
    @SerializedName("display_name") val displayName: String = ""
)
