/*
 * One edit history entry: its text and edit time, with an id that may be null.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class EditHistoryEntry(
    @SerializedName("id") val id: String? = null,
    @SerializedName("content") val content: String = "",
    @SerializedName("edited_at") val editedAt: String = ""
)
