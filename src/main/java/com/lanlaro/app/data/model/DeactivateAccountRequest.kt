/*
 * Carries only a password, sent by Gson under the password key.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class DeactivateAccountRequest(
    @SerializedName("password") val password: String
)
