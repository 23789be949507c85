/*
 * Reply envelope: an ok flag, an optional payload of type T and an optional ApiErrorBody.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class ApiWrapper<T>(
    @SerializedName("ok") val ok: Boolean = false,
    @SerializedName("data") val data: T? = null,
    @SerializedName("error") val error: ApiErrorBody? = null
)
