/*
 * Bulk forward result; missing keys leave an empty item list and a zero count.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class BulkForwardResponseData(
    @SerializedName("forwarded") val forwarded: List<ForwardedItem> = emptyList(),
    @SerializedName("count")     val count: Int = 0
)
