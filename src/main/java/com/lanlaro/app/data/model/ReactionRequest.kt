/*
 * Body that names the one emoji of a reaction request.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class ReactionRequest(
    @SerializedName("emoji") val emoji: String
)
