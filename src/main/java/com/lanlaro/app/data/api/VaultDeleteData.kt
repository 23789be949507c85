/*
 * Holds the vault delete response: a deleted flag and the item id.
 */
package com.lanlaro.app.data.api

import com.google.gson.annotations.SerializedName

data class VaultDeleteData(
    @SerializedName("deleted") val deleted: Boolean = false,
    @SerializedName("id") val id: String = ""
)
