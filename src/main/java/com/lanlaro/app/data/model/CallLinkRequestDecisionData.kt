/*
 * Carries the outcome of deciding a join request: its id and status.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CallLinkRequestDecisionData(
    @SerializedName("request_id") val requestId: String,
    val status: String,
)
