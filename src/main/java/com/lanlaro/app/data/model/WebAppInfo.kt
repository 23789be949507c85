/*
 * Holds a single url, which defaults to empty when absent.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class WebAppInfo(
    @SerializedName("url") val url: String = ""
)
