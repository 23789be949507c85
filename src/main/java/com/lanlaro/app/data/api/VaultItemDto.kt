/*
 * Maps one vault entry from snake_case JSON keys into Kotlin fields: identity, type, optional file
 * id, encrypted data and MIME type, plus size, folder and timestamps.
 */
package com.lanlaro.app.data.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a missing key leaves values such as folder "all" and size 0.
 */
data class VaultItemDto(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("file_id")
    val fileId: String? = null,
    @SerializedName("encrypted_data")
    val encryptedData: String? = null,
    @SerializedName("mime_type")
    val mimeType: String? = null,
    @SerializedName("size")
    val size: Long = 0L,
    @SerializedName("folder")
    val folder: String = "all",
    @SerializedName("created_at")
    val createdAt: String = "",
    @SerializedName("updated_at")
    val updatedAt: String = ""
)
