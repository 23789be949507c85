/*
 * Gson-mapped body for saving draft content, with an optional replyToId defaulting to null.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class SaveDraftRequest(
    @SerializedName("content") val content: String,
    @SerializedName("reply_to_id") val replyToId: String? = null
)
