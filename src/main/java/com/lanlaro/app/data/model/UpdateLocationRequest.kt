/*
 * Request body with two required, non-null Double coordinates sent under the keys lat and lon.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class UpdateLocationRequest(
    @SerializedName("lat") val lat: Double,
    @SerializedName("lon") val lon: Double
)
