/*
 * Gson wrapper for the folder list. An absent list becomes empty.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class ChatFoldersData(
    @SerializedName("folders") val folders: List<ChatFolder> = emptyList()
)
