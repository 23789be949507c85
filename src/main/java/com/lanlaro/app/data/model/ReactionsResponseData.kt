/*
 * A message's list of reactions, empty when the field is absent.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class ReactionsResponseData(
    @SerializedName("reactions") val reactions: List<Reaction> = emptyList()
)
