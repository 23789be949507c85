/*
 * Profile fields to change; each is null unless the caller sets it, so one request can carry only
 * some fields.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class ProfileUpdateRequest(
    @SerializedName("display_name") val displayName: String? = null,
    @SerializedName("bio") val bio: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("username") val username: String? = null
)
