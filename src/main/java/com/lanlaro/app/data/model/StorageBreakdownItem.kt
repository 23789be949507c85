/*
 * One storage category entry read by Gson, with an item count and a Long total size.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class StorageBreakdownItem(
    @SerializedName("category") val category: String = "",
    @SerializedName("count") val count: Int = 0,
    @SerializedName("size") val size: Long = 0L,
)
