/*
 * Request body holding only a password, serialized by Gson under "password".
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class KeyExportRequest(
    @SerializedName("password") val password: String,
)
