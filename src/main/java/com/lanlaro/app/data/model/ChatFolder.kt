package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class ChatFolder(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("color") val color: String = "",
    @SerializedName("emoji") val emoji: String? = null
)
