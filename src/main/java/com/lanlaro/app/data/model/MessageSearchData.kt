/*
 * Gson maps the JSON "messages" array here; when absent, the list stays empty.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class MessageSearchData(
    @SerializedName("messages")
    val messages: List<Message> = emptyList()
)
