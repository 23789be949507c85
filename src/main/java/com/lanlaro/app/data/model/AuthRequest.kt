/*
 * Username and password pair whose JSON keys are fixed by SerializedName.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class AuthRequest(
    @SerializedName("username") val username: String,
    @SerializedName("password") val password: String
)
