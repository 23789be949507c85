/*
 * Gson request body for starting an upload, giving the file name, its MIME type and its total size
 * under snake_case keys.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class InitUploadRequest(
    @SerializedName("filename")
    val filename: String,
    @SerializedName("mime_type")
    val mimeType: String,
    @SerializedName("total_size")
    val totalSize: Long
)
