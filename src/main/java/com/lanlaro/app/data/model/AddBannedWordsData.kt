/*
 * Response payload of the added BannedWord entries and their count, defaulting to an empty list
 * and zero.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class AddBannedWordsData(
    @SerializedName("added") val added: List<BannedWord> = emptyList(),
    @SerializedName("count") val count: Int = 0
)
