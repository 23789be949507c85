/*
 * Body for creating a topic. iconColor is optional.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CreateTopicRequest(
    @SerializedName("name") val name: String,
    @SerializedName("icon_color") val iconColor: String? = null
)
