/*
 * Gson body for ending a call; callers omitting reason send "hangup".
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CallEndRequest(
    @SerializedName("reason") val reason: String = "hangup"
)
