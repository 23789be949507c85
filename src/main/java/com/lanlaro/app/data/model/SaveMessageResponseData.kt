/*
 * Result of saving a message: the saved flag and the message id.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class SaveMessageResponseData(
    @SerializedName("saved") val saved: Boolean = false,
    @SerializedName("message_id") val messageId: String = ""
)
