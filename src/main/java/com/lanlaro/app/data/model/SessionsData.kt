/*
 * Wraps the session list read from the sessions key, empty when the key is absent.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class SessionsData(
    @SerializedName("sessions") val sessions: List<Session> = emptyList(),
)
