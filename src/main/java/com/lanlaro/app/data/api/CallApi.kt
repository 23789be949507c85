/*
 * Declares the Retrofit endpoint that posts an answer for one call. The suspend method returns the
 * raw HTTP response holding the wrapped body.
 */
package com.lanlaro.app.data.api

import com.lanlaro.app.data.model.ApiWrapper
import com.lanlaro.app.data.model.CallAnswerResponse
import com.lanlaro.app.data.model.SendAnswerRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** Call signalling that the voice screen sends on its own. */
interface CallApi {
    /**
     * Retrofit substitutes callId into the path, so it must be a non-empty id.
     */
    @POST("calls/{callId}/answer")
    suspend fun sendAnswer(
        @Path("callId") callId: String,
        @Body request: SendAnswerRequest
    ): Response<ApiWrapper<CallAnswerResponse>>
}
