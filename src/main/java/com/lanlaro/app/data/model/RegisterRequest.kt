/*
 * Sign-up body with username, password and display name, all required strings.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    @SerializedName("username") val username: String,
    @SerializedName("password") val password: String,
    @SerializedName("display_name") val displayName: String
)
