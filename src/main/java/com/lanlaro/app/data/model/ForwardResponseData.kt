/*
 * Gson-mapped forward result, where absent fields fall back to an empty list and zero.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class ForwardResponseData(
    @SerializedName("forwarded") val forwarded: List<ForwardedItem> = emptyList(),
    @SerializedName("count") val count: Int = 0
)
