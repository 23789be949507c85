/*
 * Request body with one required field, written by Gson as "code".
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class TwoFactorEnableRequest(
    @SerializedName("code") val code: String
)
