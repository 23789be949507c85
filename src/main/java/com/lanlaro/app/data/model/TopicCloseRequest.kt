/*
 * Gson request body with a closed flag that defaults to true.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class TopicCloseRequest(
    @SerializedName("closed") val closed: Boolean = true
)
