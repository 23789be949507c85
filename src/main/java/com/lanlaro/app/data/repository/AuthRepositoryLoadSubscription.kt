/*
 * Loads the subscription data for the current account; an exception from the request returns
 * early, while one thrown while reading the body, including from a null data field, is caught by
 * the outer try.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.SubscriptionData

suspend fun AuthRepository.getSubscription(): ApiResult<SubscriptionData> {
    val response = try {
        api.getSubscription()
    } catch (e: Exception) {
        return ChatRepository.actionableError(e)
    }
    return try {
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(response.body()!!.data!!)
        } else {
            // The HTTP status from response.code() travels with the message.
            ApiResult.Error(
                parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_load_subscription)),
                response.code(),
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
