/*
 * Gson wrapper for a "history" array of edit entries, empty when absent.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class EditHistoryData(
    @SerializedName("history") val history: List<EditHistoryEntry> = emptyList()
)
