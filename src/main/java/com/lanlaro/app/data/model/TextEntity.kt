/*
 * Marks a typed span of text by its offset and length; both default to zero.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class TextEntity(
    @SerializedName("type")
    val type: String = "",
    @SerializedName("offset")
    val offset: Int = 0,
    @SerializedName("length")
    val length: Int = 0
)
