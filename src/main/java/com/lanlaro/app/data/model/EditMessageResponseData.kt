/*
 * Gson-mapped result of an edit; isEdited defaults to true, so a reply lacking that key still
 * counts as edited.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class EditMessageResponseData(
    @SerializedName("message_id") val messageId: String = "",
    @SerializedName("content") val content: String = "",
    @SerializedName("is_edited") val isEdited: Boolean = true,
    @SerializedName("updated_at") val updatedAt: String = ""
)
