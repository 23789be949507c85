/*
 * Carries chosen option indexes as a list under option_indexes.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class VotePollRequest(
    @SerializedName("option_indexes") val optionIndexes: List<Int>
)
