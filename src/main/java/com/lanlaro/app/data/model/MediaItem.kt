package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * One file of a chat's or user's shared media.
 */
data class MediaItem(
    @SerializedName("message_id") val messageId: String = "",
    @SerializedName("file_id") val fileId: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("mime") val mime: String = "",
    @SerializedName("size") val size: Long = 0,
    @SerializedName("url") val url: String = "",
    @SerializedName("thumbnail_url") val thumbnailUrl: String? = null,
    @SerializedName("width") val width: Int? = null,
    @SerializedName("height") val height: Int? = null,
    @SerializedName("duration") val duration: Double? = null,
    @SerializedName("sender_name") val senderName: String = "",
    @SerializedName("created_at") val createdAt: String = ""
) {
    val isImage: Boolean get() = mime.startsWith("image/")

    /** Stable list key: the same file in the same message keeps its key across pages. */
    val key: String get() = "${messageId}_$fileId"
}
