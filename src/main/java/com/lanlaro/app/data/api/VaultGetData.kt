/*
 * Holds the single vault item parsed by Gson, null when "item" is absent.
 */
package com.lanlaro.app.data.api

import com.google.gson.annotations.SerializedName

data class VaultGetData(
    @SerializedName("item")
    val item: VaultItemDto? = null
)
