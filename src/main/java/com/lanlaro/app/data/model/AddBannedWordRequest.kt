/*
 * Request body holding one word, sent as the JSON field "word".
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class AddBannedWordRequest(
    @SerializedName("word") val word: String
)
