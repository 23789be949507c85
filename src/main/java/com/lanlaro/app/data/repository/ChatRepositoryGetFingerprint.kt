/*
 * Loads fingerprint data for a user and wraps it in ApiResult; any thrown exception goes through
 * actionableError.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R

/** Fetches the fingerprint for the given user. */
suspend fun ChatRepository.getFingerprint(userId: String): ApiResult<com.lanlaro.app.data.model.FingerprintData> = try {
    val response = api.getFingerprint(userId)
    val body = response.body()
    // A 2xx reply whose body does not have ok == true still becomes an Error.
    if (response.isSuccessful && body?.ok == true) ApiResult.Success(body.data!!)
    else ApiResult.Error(parseErrorMessage(response, R.string.error_load_fingerprint.tr()), response.code())
} catch (e: Exception) { ChatRepository.actionableError(e) }
