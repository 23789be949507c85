/*
 * Partial update body whose content and scheduled_at fields are both optional and default to null.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class UpdateScheduledRequest(
    @SerializedName("content") val content: String? = null,
    @SerializedName("scheduled_at") val scheduledAt: String? = null
)
