/*
 * Describes one status as mapped by Gson from snake_case JSON, carrying its content encrypted
 * alongside an iv string.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so a no-argument constructor exists and absent keys keep them,
 * e.g. contentType stays text.
 */
data class UserStatus(
    @SerializedName("id") val id: String = "",
    @SerializedName("content_type") val contentType: String = "text",
    @SerializedName("encrypted_content") val encryptedContent: String = "",
    @SerializedName("iv") val iv: String = "",
    @SerializedName("background_color") val backgroundColor: String? = null,
    @SerializedName("view_receipts_enabled") val viewReceiptsEnabled: Boolean = false,
    @SerializedName("view_count") val viewCount: Int? = null,
    @SerializedName("viewed") val viewed: Boolean? = null,
    @SerializedName("created_at") val createdAt: String = "",
    @SerializedName("expires_at") val expiresAt: String = "",
    @SerializedName("viewers") val viewers: List<StatusViewer>? = null
)
