/*
 * Body that sends a comment's text under the key content.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CreateCommentRequest(
    @SerializedName("content") val content: String
)
