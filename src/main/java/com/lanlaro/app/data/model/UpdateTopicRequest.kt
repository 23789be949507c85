/*
 * Topic update body in which all three fields are nullable with null defaults, so callers name
 * only the fields they set.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class UpdateTopicRequest(
    @SerializedName("name") val name: String? = null,
    @SerializedName("icon_color") val iconColor: String? = null,
    @SerializedName("is_hidden") val isHidden: Boolean? = null
)
