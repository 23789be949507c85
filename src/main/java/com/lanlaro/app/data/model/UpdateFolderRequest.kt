/*
 * Gson request body for a partial folder update: every field is nullable and defaults to null, and
 * each maps to a snake_case JSON key.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class UpdateFolderRequest(
    @SerializedName("name") val name: String? = null,
    @SerializedName("color") val color: String? = null,
    @SerializedName("emoji") val emoji: String? = null,
    @SerializedName("sort_order") val sortOrder: Int? = null,
    @SerializedName("chat_ids") val chatIds: List<String>? = null,
    @SerializedName("rules") val rules: ChatFolderRules? = null
)
