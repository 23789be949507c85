/*
 * Carries the SDP answer text of a renegotiation.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class RenegotiateAnswerRequest(
    @SerializedName("sdp") val sdp: String
)
