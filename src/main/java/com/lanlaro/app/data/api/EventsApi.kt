/*
 * Polls the server for events with one GET; a null lastEventId leaves out the last_event_id query
 * parameter entirely.
 */
package com.lanlaro.app.data.api

import com.lanlaro.app.data.model.ApiWrapper
import com.lanlaro.app.data.model.EventsResponseData
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface EventsApi {
    @GET("events/poll")
    suspend fun pollEvents(@Query("last_event_id") lastEventId: String? = null): Response<ApiWrapper<EventsResponseData>>
}
