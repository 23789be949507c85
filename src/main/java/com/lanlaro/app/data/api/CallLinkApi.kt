/*
 * Declares the Retrofit endpoints for call links: creating and listing the user's links, looking
 * one up and asking to join by slug, and listing, approving, rejecting and revoking by id. Each
 * call returns a Response that wraps ApiWrapper, so callers must check HTTP errors themselves.
 */
package com.lanlaro.app.data.api

import com.lanlaro.app.data.model.ApiWrapper
import com.lanlaro.app.data.model.CallLinkListData
import com.lanlaro.app.data.model.CallLinkRequestDecisionData
import com.lanlaro.app.data.model.CallLinkRequestJoinBody
import com.lanlaro.app.data.model.CallLinkRequestJoinData
import com.lanlaro.app.data.model.CallLinkRequestsData
import com.lanlaro.app.data.model.CallLinkRevokeData
import com.lanlaro.app.data.model.CallLinkSingleData
import com.lanlaro.app.data.model.CreateCallLinkRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface CallLinkApi {

    @POST("call-links")
    suspend fun createCallLink(@Body request: CreateCallLinkRequest): Response<ApiWrapper<CallLinkSingleData>>

    @GET("call-links")
    suspend fun listMyCallLinks(): Response<ApiWrapper<CallLinkListData>>

    /**
     * Lookup and request-join take the slug, while the later calls take the id. Both fill the same
     * segment after call-links/, and Retrofit URL-encodes the value.
     */
    @GET("call-links/{slug}")
    suspend fun lookupBySlug(@Path("slug") slug: String): Response<ApiWrapper<CallLinkSingleData>>

    @POST("call-links/{slug}/request-join")
    suspend fun requestJoin(
        @Path("slug") slug: String,
        @Body body: CallLinkRequestJoinBody
    ): Response<ApiWrapper<CallLinkRequestJoinData>>

    @GET("call-links/{id}/requests")
    suspend fun listRequests(
        @Path("id") id: String
    ): Response<ApiWrapper<CallLinkRequestsData>>

    /**
     * Approve and reject differ only in the last path segment, and both need the link id as well
     * as the join request id.
     */
    @POST("call-links/{id}/requests/{requestId}/approve")
    suspend fun approveRequest(
        @Path("id") id: String,
        @Path("requestId") requestId: String
    ): Response<ApiWrapper<CallLinkRequestDecisionData>>

    @POST("call-links/{id}/requests/{requestId}/reject")
    suspend fun rejectRequest(
        @Path("id") id: String,
        @Path("requestId") requestId: String
    ): Response<ApiWrapper<CallLinkRequestDecisionData>>

    @DELETE("call-links/{id}")
    suspend fun revoke(@Path("id") id: String): Response<ApiWrapper<CallLinkRevokeData>>
}
