package com.lanlaro.app.data.api

import com.google.gson.annotations.SerializedName

// --- Request bodies ---

/**
 * POST vault — add vault item
 */
data class VaultAddRequest(
    @SerializedName("name") val name: String,
    @SerializedName("type") val type: String,
    @SerializedName("file_id") val fileId: String? = null,
    @SerializedName("encrypted_data") val encryptedData: String? = null,
    @SerializedName("mime_type") val mimeType: String? = null,
    @SerializedName("size") val size: Long = 0,
    @SerializedName("folder") val folder: String = "all"
)
