/*
 * Body for posting a status whose content is already encrypted, with its iv; the background colour
 * is optional and view receipts default to off.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class PostStatusRequest(
    @SerializedName("content_type") val contentType: String,
    @SerializedName("encrypted_content") val encryptedContent: String,
    @SerializedName("iv") val iv: String,
    @SerializedName("background_color") val backgroundColor: String? = null,
    @SerializedName("view_receipts_enabled") val viewReceiptsEnabled: Boolean = false
)
