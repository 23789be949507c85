/*
 * Request body with the new text; content has no default value.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class EditMessageRequest(
    @SerializedName("content") val content: String
)
