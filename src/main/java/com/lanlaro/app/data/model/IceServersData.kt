/*
 * Gson-mapped model holding the ICE server entries and a ttl that defaults to 3600.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class IceServersData(
    @SerializedName("ice_servers")
    val iceServers: List<IceServerEntry> = emptyList(),
    @SerializedName("ttl")
    val ttl: Int = 3600
)
