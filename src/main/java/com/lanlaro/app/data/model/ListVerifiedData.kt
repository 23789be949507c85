package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/** 已验证联系人列表 */
data class ListVerifiedData(
    @SerializedName("contacts") val contacts: List<VerifiedContactItem> = emptyList(),
    @SerializedName("total_count") val totalCount: Int = 0,
)
