package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 免打扰时长请求
 */
data class MuteChatRequest(
    @SerializedName("duration")
    val duration: Int
)
