/*
 * Wraps the password sent when regenerating backup codes.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class BackupCodesRegenerateRequest(
    @SerializedName("password") val password: String
)
