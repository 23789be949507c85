package com.lanlaro.app.data.repository

/**
 * Base type for request outcomes. The shown subtypes are Success and Error.
 */
sealed class ApiResult<out T> {

    /**
     * Failed result. message is required, while errorCode may be null. Left out, code is 0 and
     * errorCode is null. A null errorCode hashes as 0, matching the null-tolerant equals.
     */
    data class Error(
        val message: String,
        val code: Int = 0,
        val errorCode: String? = null
    ) : ApiResult<Nothing>()

    /**
     * Successful result whose payload may be null. Null data hashes as 0, so equal results still
     * share a hash.
     */
    data class Success<out T>(val data: T) : ApiResult<T>()
}
