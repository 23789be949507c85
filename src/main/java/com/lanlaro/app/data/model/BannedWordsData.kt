/*
 * Banned-word list response.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * count is read from JSON, not computed from words.
 */
data class BannedWordsData(
    @SerializedName("words") val words: List<BannedWord> = emptyList(),
    @SerializedName("count") val count: Int = 0
)
