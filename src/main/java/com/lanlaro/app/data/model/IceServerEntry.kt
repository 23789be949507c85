package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * A single ICE server entry.
 */
data class IceServerEntry(
    @SerializedName("urls")
    val urls: Any,

    @SerializedName("username")
    val username: String? = null,

    @SerializedName("credential")
    val credential: String? = null
)
