/*
 * Decoded unsave result; unsaved stays false and messageId empty when absent.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class UnsaveMessageResponseData(
    @SerializedName("unsaved") val unsaved: Boolean = false,
    @SerializedName("message_id") val messageId: String = ""
)
