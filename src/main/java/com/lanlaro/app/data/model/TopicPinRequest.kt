/*
 * Gson request body with a pinned flag that defaults to true.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class TopicPinRequest(
    @SerializedName("pinned") val pinned: Boolean = true
)
