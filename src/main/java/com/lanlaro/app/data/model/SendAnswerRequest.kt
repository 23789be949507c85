package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * sdpOffer carries the callee's answer SDP.
 */
data class SendAnswerRequest(
    @SerializedName("sdp_offer") val sdpOffer: String
)
