/*
 * Result of marking a status viewed: the viewed flag and the status id.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class StatusViewResponse(
    @SerializedName("viewed") val viewed: Boolean = false,
    @SerializedName("status_id") val statusId: String = ""
)
