package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 自己的全部状态响应
 */
data class MyStatusesData(
    @SerializedName("statuses")
    val statuses: List<UserStatus> = emptyList()
)
