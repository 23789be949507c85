/*
 * Link preview for a URL; the title, description, image and site name are each null when the
 * response gives none.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class UrlPreview(
    @SerializedName("url") val url: String = "",
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("site_name") val siteName: String? = null
)
