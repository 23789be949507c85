package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Rows of inline buttons under a message.
 */
data class ReplyMarkup(
    @SerializedName("inline_keyboard") val inlineKeyboard: List<List<InlineButton>> = emptyList()
)
