/*
 * Gson-mapped reference to a source message and the ID and name of its sender.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to an empty string, so an absent JSON key yields "" rather than null.
 */
data class ForwardedFrom(
    @SerializedName("message_id") val messageId: String = "",
    @SerializedName("sender_id") val senderId: String = "",
    @SerializedName("sender_name") val senderName: String = ""
)
