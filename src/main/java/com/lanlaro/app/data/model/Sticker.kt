/*
 * A sticker's id, its file id and its emoji.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class Sticker(
    @SerializedName("id") val id: String = "",
    @SerializedName("file_id") val fileId: String = "",
    @SerializedName("emoji") val emoji: String = ""
)
