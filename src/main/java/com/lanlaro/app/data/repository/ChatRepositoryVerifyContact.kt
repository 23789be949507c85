/*
 * Asks the server to verify one contact by user id and returns the verification data in an
 * ApiResult. A rejection carries a parsed message and the HTTP code, and an exception goes through
 * ChatRepository.actionableError.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.VerifyContactRequest

suspend fun ChatRepository.verifyContact(userId: String): ApiResult<com.lanlaro.app.data.model.VerifyContactData> {
    return try {
        val response = api.verifyContact(VerifyContactRequest(userId))
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(response.body()!!.data!!)
        } else {
            ApiResult.Error(
                parseErrorMessage(
                    response,
                    MarsApplication.str(R.string.error_verify_contact)
                ),
                response.code()
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
