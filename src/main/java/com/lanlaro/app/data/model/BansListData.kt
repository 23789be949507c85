/*
 * Banned-user list response.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * totalCount comes from JSON separately, so it need not equal bans.size.
 */
data class BansListData(
    @SerializedName("bans") val bans: List<BannedUser> = emptyList(),
    @SerializedName("total_count") val totalCount: Int = 0
)
