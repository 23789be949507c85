/*
 * A batch of events plus lastEventId, which stays null when the response omits it.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class EventsResponseData(
    @SerializedName("events") val events: List<Event> = emptyList(),
    @SerializedName("last_event_id") val lastEventId: Long? = null
)
