/*
 * Maps one page of a vault listing, with paging fields and vault-wide storage and PIN flags.
 */
package com.lanlaro.app.data.api

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so a response without has_more or next_cursor reads as false and
 * null.
 */
data class VaultListData(
    @SerializedName("items")
    val items: List<VaultItemDto> = emptyList(),
    @SerializedName("has_more")
    val hasMore: Boolean = false,
    @SerializedName("total")
    val total: Int = 0,
    @SerializedName("storage_used")
    val storageUsed: Long = 0L,
    @SerializedName("has_pin")
    val hasPin: Boolean = false,
    @SerializedName("next_cursor")
    val nextCursor: String? = null
)
