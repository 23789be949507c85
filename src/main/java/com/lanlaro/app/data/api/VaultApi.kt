/*
 * Declares the Retrofit endpoints for vault items and the vault PIN. Each is a suspend call
 * returning the raw Retrofit Response around an ApiWrapper payload, so callers check the HTTP
 * status before reading data. Relative paths resolve against the client's base URL.
 */
package com.lanlaro.app.data.api

import com.lanlaro.app.data.model.ApiWrapper
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface VaultApi {

    @POST("vault")
    suspend fun addItem(
        @Body request: VaultAddRequest
    ): Response<ApiWrapper<VaultAddData>>

    /**
     * Paging: a null folder or before is left out of the query string, and limit defaults to 50.
     */
    @GET("vault")
    suspend fun listItems(
        @Query("folder") folder: String? = null,
        @Query("limit") limit: Int = 50,
        @Query("before") before: String? = null
    ): Response<ApiWrapper<VaultListData>>

    @GET("vault/{id}")
    suspend fun getItem(
        @Path("id") id: String
    ): Response<ApiWrapper<VaultGetData>>

    @DELETE("vault/{id}")
    suspend fun deleteItem(
        @Path("id") id: String
    ): Response<ApiWrapper<VaultDeleteData>>

    @POST("vault/pin")
    suspend fun setPin(
        @Body request: VaultSetPinRequest
    ): Response<ApiWrapper<VaultPinData>>

    @POST("vault/unlock")
    suspend fun unlock(
        @Body request: VaultUnlockRequest
    ): Response<ApiWrapper<VaultUnlockData>>

    @HTTP(method = "DELETE", path = "vault/pin", hasBody = true)
    suspend fun removePin(
        @Body request: VaultRemovePinRequest
    ): Response<ApiWrapper<VaultPinRemovedData>>
}
