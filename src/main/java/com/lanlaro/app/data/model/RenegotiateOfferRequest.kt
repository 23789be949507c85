/*
 * Carries the SDP offer text of a renegotiation.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class RenegotiateOfferRequest(
    @SerializedName("sdp") val sdp: String
)
