/*
 * Request body carrying one ICE candidate string, plus optional sdp_mid and sdp_mline_index fields
 * that default to null.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class IceCandidateRequest(
    @SerializedName("candidate")
    val candidate: String,

    @SerializedName("sdp_mid")
    val sdpMid: String? = null,

    @SerializedName("sdp_mline_index")
    val sdpMlineIndex: Int? = null
)
