/*
 * Gson-mapped saved draft: its text, an optional reply target id, and update time.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class DraftInfo(
    @SerializedName("content") val content: String = "",
    @SerializedName("reply_to_id") val replyToId: String? = null,
    @SerializedName("updated_at") val updatedAt: String = ""
)
