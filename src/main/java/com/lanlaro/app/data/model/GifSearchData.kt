/*
 * Gson model of a GIF search result; absent JSON keys keep the empty defaults.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class GifSearchData(
    @SerializedName("gifs") val gifs: List<GifItem> = emptyList(),
    @SerializedName("query") val query: String = "",
    @SerializedName("next") val next: String = "",
)
