/*
 * Builds a Gson body with the password, a confirm word that defaults to DELETE, and an optional
 * code.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class DeleteAccountRequest(
    @SerializedName("password") val password: String,
    @SerializedName("confirm") val confirm: String = "DELETE",
    @SerializedName("code") val code: String? = null
)
