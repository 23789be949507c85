/*
 * One banned-word entry decoded by Gson.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * addedByUsername is nullable, unlike addedBy, so an entry can carry addedBy without a username.
 */
data class BannedWord(
    @SerializedName("id") val id: String = "",
    @SerializedName("word") val word: String = "",
    @SerializedName("added_by") val addedBy: String = "",
    @SerializedName("added_by_username") val addedByUsername: String? = null,
    @SerializedName("created_at") val createdAt: String = ""
)
