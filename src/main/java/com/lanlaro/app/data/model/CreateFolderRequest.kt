/*
 * Body for creating a folder. chatIds defaults to an empty list, which is still sent as an empty
 * JSON array.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CreateFolderRequest(
    @SerializedName("name") val name: String,
    @SerializedName("color") val color: String? = null,
    @SerializedName("emoji") val emoji: String? = null,
    @SerializedName("chat_ids") val chatIds: List<String> = emptyList()
)
