/*
 * Gson-mapped wrapper around a list of frame key records, empty when absent.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class FrameKeysData(
    @SerializedName("keys") val keys: List<FrameKeyRecord> = emptyList()
)
