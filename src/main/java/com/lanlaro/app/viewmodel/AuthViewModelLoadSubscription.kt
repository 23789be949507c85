/*
 * Fetches the subscription tier and storage usage and publishes them through _subscriptionState,
 * with isLoading set while the request runs.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.getSubscription
import com.lanlaro.app.data.repository.ApiResult

/**
 * Loads subscription tier and storage usage from the backend.
 */
suspend fun AuthViewModel.loadSubscription() {
    _subscriptionState.value = _subscriptionState.value.copy(isLoading = true)
    when (val result = repository.getSubscription()) {
        is ApiResult.Success -> {
            val data = result.data
            // Success builds a fresh state from the response, so every field is replaced. Storage
            // values come from the nested storage object.
            _subscriptionState.value = AuthViewModel.SubscriptionState(
                isLoading        = false,
                isLoaded         = true,
                tier             = data.tier,
                usedBytes        = data.storage.usedBytes,
                quotaMb          = data.storage.quotaMb,
                quotaBytes       = data.storage.quotaBytes,
                usagePercent     = data.storage.usagePercent,
                isTrial          = data.isTrial,
                trialUsed        = data.trialUsed,
                trialDaysRemaining = data.trialDaysRemaining
            )
        }
        is ApiResult.Error -> {
            // On error the last known tier and usage remain, and isLoaded becomes true so the
            // screen stops waiting.
            _subscriptionState.value = _subscriptionState.value.copy(isLoading = false, isLoaded = true)
        }
        else -> {}
    }
}
