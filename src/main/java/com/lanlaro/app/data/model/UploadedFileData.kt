/*
 * Details of an uploaded file: id, name, MIME type, size and URL, plus an optional thumbnail,
 * dimensions, duration and blurhash. A missing name defaults to "file" and a missing MIME type to
 * "application/octet-stream", so both always hold usable text.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class UploadedFileData(
    @SerializedName("file_id") val fileId: String = "",
    @SerializedName("original_name") val originalName: String = "file",
    @SerializedName("mime") val mime: String = "application/octet-stream",
    @SerializedName("size") val size: Long = 0,
    @SerializedName("url") val url: String = "",
    @SerializedName("thumbnail_url") val thumbnailUrl: String? = null,
    @SerializedName("width") val width: Int? = null,
    @SerializedName("height") val height: Int? = null,
    @SerializedName("duration") val duration: Float? = null,
    @SerializedName("blurhash") val blurhash: String? = null
)
