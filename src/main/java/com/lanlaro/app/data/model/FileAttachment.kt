package com.lanlaro.app.data.model

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.lanlaro.app.data.api.FileAttachmentDeserializer

/**
 * A file sent in a message. A media message's content is this object as JSON (toJson), read back
 * with fromJson.
 */
data class FileAttachment(
    @SerializedName("file_id") val fileId: String = "",
    @SerializedName("original_name") val originalName: String = "file",
    @SerializedName("mime") val mime: String = "application/octet-stream",
    @SerializedName("size") val size: Long = 0,
    @SerializedName("url") val url: String = "",
    @SerializedName("thumbnail_url") val thumbnailUrl: String? = null,
    @SerializedName("width") val width: Int? = null,
    @SerializedName("height") val height: Int? = null,
    @SerializedName("duration") val duration: Float? = null,
    @SerializedName("waveform") val waveform: List<Float>? = null,
    @SerializedName("blurhash") val blurhash: String? = null
) {
    val isImage: Boolean get() = mime.startsWith("image/")

    val isVideo: Boolean get() = mime.startsWith("video/")

    fun toJson(): String = gson.toJson(this)

    companion object {
        private val gson: Gson = GsonBuilder()
            .registerTypeAdapter(FileAttachment::class.java, FileAttachmentDeserializer())
            .create()

        /** Returns null when the text is not a JSON object. */
        fun fromJson(json: String): FileAttachment? =
            try {
                gson.fromJson(json, FileAttachment::class.java)
            } catch (e: Exception) {
                null
            }
    }
}
