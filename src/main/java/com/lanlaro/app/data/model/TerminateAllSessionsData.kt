/*
 * Carries the number of terminated sessions, read from terminated_count and defaulting to zero.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class TerminateAllSessionsData(
    @SerializedName("terminated_count")
    val terminatedCount: Int = 0
)
