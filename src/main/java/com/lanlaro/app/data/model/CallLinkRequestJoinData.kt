/*
 * Holds a call-link join response: a required status, with request id, link and room id optional.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CallLinkRequestJoinData(
    val status: String,
    @SerializedName("request_id") val requestId: String? = null,
    val link: CallLink? = null,
    @SerializedName("room_id") val roomId: String? = null,
)
