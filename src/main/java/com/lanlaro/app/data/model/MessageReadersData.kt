package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 获取已读详情的响应数据
 */
data class MessageReadersData(
    @SerializedName("readers")
    val readers: List<MessageReader> = emptyList(),

    @SerializedName("read_count")
    val readCount: Int = 0
)
